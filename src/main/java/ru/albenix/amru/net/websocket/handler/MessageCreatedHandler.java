/*
 * Handles a new chat message pushed by the server. It stores the message and records it as its
 * room's last message. For a system message with body update-room it also refetches the room
 * through a room request. Errors are caught and printed, so run() returns normally.
 */
package ru.albenix.amru.net.websocket.handler;

import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.net.request.chat.RetrieveRoomRequest;
import ru.albenix.amru.net.response.chat.CreateMessageResponse;

class MessageCreatedHandler extends BaseHandler<CreateMessageResponse> {

    MessageCreatedHandler() {
        super(CreateMessageResponse.class);
    }

    @Override
    protected void newEventArrived(CreateMessageResponse response) {
        try {
            String json = new Gson().toJson(response);
            Log.d("MessageCreatedHandler", "json: " + json);

            // Frames without a message are ignored after logging.
            if (response != null && response.getMessage() != null) {
                Message message = response.getMessage();
                RepositoryFactory.getInstance().getMessagesRepository().save(message);
                RepositoryFactory.getInstance().getRoomsRepository().setLastMessage(message);

                // Only this system signal triggers a refetch, and the message itself has already
                // been saved above.
                if (message.getType().equals("system") && message.getBody().equals("update-room")) {
                    updateRoom(message.getRoomId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request runs on the thread running this handler and uses the context and service set on
     * it.
     */
    private void updateRoom(String roomId) throws Exception {
        RetrieveRoomRequest request = new RetrieveRoomRequest(roomId);
        request.setContext(getContext());
        request.setService(getService());
        request.loadDataFromNetwork();
    }

}
