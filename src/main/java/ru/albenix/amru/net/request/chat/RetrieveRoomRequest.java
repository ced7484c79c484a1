/*
 * Fetches one chat room by id over the web socket. The reply is read as a RetrieveRoomsResponse,
 * the same type the room list uses, and success is not handled here.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.response.chat.RetrieveRoomsResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.GetRoomFrame;

public class RetrieveRoomRequest extends WebSocketRequest<RetrieveRoomsResponse> {

    private String roomId;

    public RetrieveRoomRequest(String roomId) {
        super(RetrieveRoomsResponse.class);
        this.roomId = roomId;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        return new GetRoomFrame(roomId);
    }

    @Override
    protected void loadDataSuccess(RetrieveRoomsResponse retrieveRoomsResponse) {
    }
}
