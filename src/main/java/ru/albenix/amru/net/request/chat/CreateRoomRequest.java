/*
 * Opens a chat room for an advert. The advert id becomes a CreateRoomFrame, which the
 * WebSocketRequest flow sends before waiting for the reply. Success is not acted on here.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.response.chat.CreateRoomResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.CreateRoomFrame;

public class CreateRoomRequest extends WebSocketRequest<CreateRoomResponse> {

    private String advertId;

    public CreateRoomRequest(String advertId) {
        super(CreateRoomResponse.class);
        this.advertId = advertId;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        return new CreateRoomFrame(advertId);
    }

    @Override
    protected void loadDataSuccess(CreateRoomResponse createRoomResponse) {
    }
}
