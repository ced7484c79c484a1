/*
 * Handles a confirmation event for a room: it first marks the room's seller messages as read in
 * the messages repository, then marks the room's last message as read in the rooms repository.
 */
package ru.albenix.amru.net.websocket.handler;

import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.net.response.chat.ConfirmMessageResponse;

class MessageConfirmedHandler extends BaseHandler<ConfirmMessageResponse> {

    MessageConfirmedHandler() {
        super(ConfirmMessageResponse.class);
    }

    @Override
    protected void newEventArrived(ConfirmMessageResponse response) {
        String json = new Gson().toJson(response);
        Log.d("MessageConfirmedHandler", "json: " + json);

        // Both updates use only the room id from the response.
        RepositoryFactory.getInstance().getMessagesRepository().updateSellerMessagesByRoomIdAsRead(response.getRoomId());
        RepositoryFactory.getInstance().getRoomsRepository().updateLastMessageStatusAsRead(response.getRoomId());
    }
}
