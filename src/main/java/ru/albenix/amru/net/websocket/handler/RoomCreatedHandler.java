/*
 * Handles a room-created event. It fetches the room's advert by object id and builds a local Room
 * from the advert and the server room. It reuses the local id of any stored room with the same
 * room id, broadcasts the Room locally as room_created, then saves the room's messages and the
 * room.
 */
package ru.albenix.amru.net.websocket.handler;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.AdvertDetail;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.model.Room;
import ru.albenix.amru.net.request.AdvertByIdRequest;
import ru.albenix.amru.net.response.AdvertByIdResponse;
import ru.albenix.amru.net.response.chat.CreateRoomResponse;
import ru.albenix.amru.net.response.chat.ServerRoom;

class RoomCreatedHandler extends BaseHandler<CreateRoomResponse> {

    RoomCreatedHandler() {
        super(CreateRoomResponse.class);
    }

    @Override
    protected void newEventArrived(CreateRoomResponse response) {
        try {
            String json = new Gson().toJson(response);
            Log.d("CreateRoomRequest", "json: " + json);

            ServerRoom serverRoom = response.getRoom();
            List<Message> messageList = serverRoom.getMessages();
            // The advert request runs on this thread, and if it throws, the catch below skips the
            // broadcast and both saves.
            Room room = Room.createFromServerRoom(retrieveAdvert(serverRoom.getObjectId()), serverRoom);

            Room existedRoom = RepositoryFactory.getInstance().getRoomsRepository().getByRoomId(room.getRoomId());

            // Copying the stored id makes the saved room carry the existing local id rather than
            // none.
            if (existedRoom != null) {
                room.setId(existedRoom.getId());
            }

            // The broadcast goes out before the saves below, so a receiver that reads the
            // repository at once may not find the room yet.
            Intent roomCreatedIntent = new Intent("room_created");
            roomCreatedIntent.putExtra("room", room);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(roomCreatedIntent);

            RepositoryFactory.getInstance().getMessagesRepository().saveAll(messageList);
            RepositoryFactory.getInstance().getRoomsRepository().save(room);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdvertDetail retrieveAdvert(String objectId) throws Exception {
        AdvertByIdRequest request = new AdvertByIdRequest(objectId);
        request.setContext(getContext());
        request.setService(getService());
        AdvertByIdResponse advertByIdResponse = request.loadDataFromNetwork();
        return advertByIdResponse.getResult();
    }
}
