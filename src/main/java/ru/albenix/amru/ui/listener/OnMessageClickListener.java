/*
 * Callback that passes a Message to onClickError.
 */
package ru.albenix.amru.ui.listener;

import ru.albenix.amru.model.Message;

public interface OnMessageClickListener {
    void onClickError(Message message);
}
