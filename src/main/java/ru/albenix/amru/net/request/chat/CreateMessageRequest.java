/*
 * Posts a text message into a chat room through the WebSocketRequest flow, which sends the frame
 * built here and waits for the socket's reply.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import java.util.UUID;

import ru.albenix.amru.net.response.chat.CreateMessageResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.CreateMessageFrame;

public class CreateMessageRequest extends WebSocketRequest<CreateMessageResponse> {

    private String roomId;
    private String message;

    public CreateMessageRequest(String roomId, String message) {
        super(CreateMessageResponse.class);
        this.roomId = roomId;
        this.message = message;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        // A new random UUID is made per frame, so each buildFrame call tags the message with a
        // different client id, even when the same text is sent twice.
        String clientRandomId = UUID.randomUUID().toString();
        return new CreateMessageFrame(roomId, message, clientRandomId);
    }

    @Override
    protected void loadDataSuccess(CreateMessageResponse createMessageResponse) {
    }
}
