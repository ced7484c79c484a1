/*
 * Two outcome callbacks: success with a Long id, or limit exceeded.
 */
package ru.albenix.amru.ui.listener;

public interface OnSaveAdvertAsFavoriteListener {
    void onCompletedSuccessfully(Long localSavedId);
    void onLimitExceeded();

}
