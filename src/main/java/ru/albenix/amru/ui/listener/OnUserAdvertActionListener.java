package ru.albenix.amru.ui.listener;

import ru.albenix.amru.model.Advert;

/**
 * Actions on the user's own adverts: promotion, paying to publish, and switching the recurring
 * flag of a service on or off by its ID.
 */
public interface OnUserAdvertActionListener extends OnAdvertActionListener {

    /**
     * Вызывается при клике на "поднять объявление"
     *
     * @param advert         объявление по которому был произведен клик
     */
    void onSellFasterClick(Advert advert);

    /**
     * Вызывается при клике на кнопку "купить услугу"
     *
     * @param advert никогда не публиковавшееся или снятое с публикации объявление
     */
    void onPayToPublishClick(Advert advert);

    /**
     * Вызывается при клике на "Включить автопоучение услуги"
     *
     * @param advert     объявление по которому был произведен клик
     * @param serviceId ID услуги, которой присваиваем признак автопроцесса
     */
    void onClickRecurringEnabled(Advert advert, int serviceId);

    /**
     * Вызывается при клике на "Отключить автопоучение услуги"
     *
     * @param advert     объявление по которому был произведен клик
     * @param serviceId ID услуги, с которой убираем признак автопроцесса
     */
    void onClickRecurringDisabled(Advert advert, int serviceId);
}
