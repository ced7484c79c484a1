/*
 * Callback for a login click, with no data passed.
 */
package ru.albenix.amru.ui.listener;

public interface OnAuthUserListener {
    void onLoginClick();
}
