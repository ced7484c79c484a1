package ru.albenix.amru.ui.listener;

import ru.albenix.amru.model.Advert;

/**
 * Callbacks for the actions on a favorite advert item: note, phone and message, plus the favorite
 * icon.
 */
public interface OnFavoriteAdvertActionListener extends OnAdvertActionListener {

    /**
     * Вызывается при клике на добавление заметки избранных объявлений
     *
     * @param advert объявление по которому был произведен клик
     */
    void onAddNoteClick(Advert advert);

    /**
     * Вызывается при клике на иконке телефона избранных объявлений
     *
     * @param advert объявление по которому был произведен клик
     */
    void onPhoneClick(Advert advert);

    /**
     * Вызывается при клике на иконке сообщения избранных объявлений
     *
     * @param advert объявление по которому был произведен клик
     */
    void onMessageClick(Advert advert);
}
