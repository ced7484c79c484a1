package ru.albenix.amru.ui.listener;

import ru.albenix.amru.model.Advert;

/**
 * Adds the favorite icon click to the plain advert click callback.
 */
public interface OnAdvertActionListener extends OnAdvertClickListener {

    /**
     * Вызывается при клике на иконки избранных объявлений
     *
     * @param view объект View
     * @param advert объявление по которму был произведен клик
     */
    void onActionViewClick(FavoriteWidget view, Advert advert);
}
