/*
 * Handles a complaint-created event by logging it and then refreshing the affected room from the
 * server through a room request, using this handler's context and service.
 */
package ru.albenix.amru.net.websocket.handler;

import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.net.request.chat.RetrieveRoomRequest;
import ru.albenix.amru.net.response.chat.CreateComplainResponse;

class ComplainCreatedHandler extends BaseHandler<CreateComplainResponse> {

    ComplainCreatedHandler() {
        super(CreateComplainResponse.class);
    }

    @Override
    protected void newEventArrived(CreateComplainResponse response) {
        try {
            String json = new Gson().toJson(response);
            Log.d("MessageCreatedHandler", "json: " + json);

            // Only the room id from the response is used, and a null response skips the refresh.
            if (response != null) {
                updateRoom(response.getRoomId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request runs directly on the thread running this handler, and any failure propagates to
     * the catch in newEventArrived.
     */
    private void updateRoom(String roomId) throws Exception {
        RetrieveRoomRequest request = new RetrieveRoomRequest(roomId);
        request.setContext(getContext());
        request.setService(getService());
        request.loadDataFromNetwork();
    }

}
