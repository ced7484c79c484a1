/*
 * Confirms one chat message over the web socket. WebSocketRequest sends the frame built here from
 * the room id and message id, then waits for the reply, which is read as a ConfirmMessageResponse.
 * Success needs no further handling.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.response.chat.ConfirmMessageResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.ConfirmMessageFrame;

public class ConfirmMessageRequest extends WebSocketRequest<ConfirmMessageResponse> {

    private String roomId;
    private String messageId;

    public ConfirmMessageRequest(String roomId, String messageId) {
        super(ConfirmMessageResponse.class);
        this.roomId = roomId;
        this.messageId = messageId;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        return new ConfirmMessageFrame(roomId, messageId);
    }

    @Override
    protected void loadDataSuccess(ConfirmMessageResponse confirmMessageResponse) {
    }
}
