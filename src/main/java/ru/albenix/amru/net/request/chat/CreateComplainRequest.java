/*
 * Files a complaint about a chat room. The shared WebSocketRequest flow sends a
 * CreateComplainFrame made from the room id and blocks until the socket answers, then yields a
 * CreateComplainResponse.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.response.chat.CreateComplainResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.CreateComplainFrame;

public class CreateComplainRequest extends WebSocketRequest<CreateComplainResponse> {

    private String roomId;

    public CreateComplainRequest(String roomId) {
        super(CreateComplainResponse.class);
        this.roomId = roomId;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        return new CreateComplainFrame(roomId);
    }

    @Override
    protected void loadDataSuccess(CreateComplainResponse createComplainResponse) {
    }
}
