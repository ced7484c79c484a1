/*
 * Handles a retrieved-rooms event by rebuilding the local room and message lists. Messages are
 * gathered from every server room, but Rooms are built only for rooms whose object is advert.
 * Their advert ids are fetched in batches, each fetched advert is matched to its rooms, and each
 * built Room is broadcast as room_retrieved within this app's package. Both repositories are
 * replaced, messages first, only after every batch succeeds.
 */
package ru.albenix.amru.net.websocket.handler;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.AdvertDetail;
import ru.albenix.amru.model.Message;
import ru.albenix.amru.model.Room;
import ru.albenix.amru.net.request.AdvertsByIdsRequest;
import ru.albenix.amru.net.response.AdvertsByIdsResponse;
import ru.albenix.amru.net.response.chat.RetrieveRoomsResponse;
import ru.albenix.amru.net.response.chat.ServerRoom;

class RoomsRetrievedHandler extends BaseHandler<RetrieveRoomsResponse> {

    RoomsRetrievedHandler() {
        super(RetrieveRoomsResponse.class);
    }

    @Override
    protected void newEventArrived(RetrieveRoomsResponse response) {
        try {
            String json = new Gson().toJson(response);
            Log.d("RetrieveRoomsRequest", "json: " + json);
            // A null response or an empty room list leaves both repositories untouched.
            List<ServerRoom> roomList = null;
            if (response != null) {
                roomList = response.getRooms();
            }

            if (roomList != null && !roomList.isEmpty()) {
                // Both lists are built before either repository is written. A failed advert
                // request therefore leaves the stored data as it was, although Rooms from batches
                // already fetched have been broadcast.
                List<Message> messageList = retrieveMessages(roomList);
                List<Room> rooms = mapToRooms(roomList);
                RepositoryFactory.getInstance().getMessagesRepository().setAllMessages(messageList);
                RepositoryFactory.getInstance().getRoomsRepository().setAllRooms(rooms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the messages of every server room, whatever its object type, in room order.
     */
    private List<Message> retrieveMessages(List<ServerRoom> roomList) {
        List<Message> result = new ArrayList<>();

        for (ServerRoom serverRoom: roomList) {
            result.addAll(serverRoom.getMessages());
        }

        return result;
    }

    private List<Room> mapToRooms(List<ServerRoom> roomList) throws Exception {
        List<Room> rooms = new ArrayList<>();
        Set<String> advertIds = new HashSet<>();
        // Holds the ids already placed in any batch, so a repeated advert id is skipped;
        // createRooms matches each advert to every room that shares it.
        Set<String> seenAdvertIds = new HashSet<>();

        // Adverts are requested in batches of up to 20 ids
        for (ServerRoom item : roomList) {
            if (item.getObject().equals("advert") && seenAdvertIds.add(item.getObjectId())) {
                // A batch holds at most 20 distinct ids. When it is full, the next advert room
                // with an id not yet seen flushes it and starts a new batch. For example, 45 rooms with distinct advert
                // ids give requests of 20, 20 and 5. Rooms whose object is not advert are never
                // mapped.
                if (advertIds.size() < AdvertsByIdsRequest.MAX_ADVERTS) {
                    advertIds.add(item.getObjectId());
                } else {
                    // A copy is passed because the set is cleared right after.
                    rooms.addAll(createRooms(new ArrayList<>(advertIds), roomList));
                    advertIds.clear();
                    advertIds.add(item.getObjectId());
                }
            }
        }

        // Sends the last, partly filled batch, and with no advert rooms at all this passes an
        // empty list.
        rooms.addAll(createRooms(new ArrayList<>(advertIds), roomList));

        return rooms;
    }

    private List<Room> createRooms(List<String> advertIds, List<ServerRoom> roomList) throws Exception {
        List<Room> rooms = new ArrayList<>();
        List<AdvertDetail> advertDetails = retrieveAdverts(advertIds);

        // Each returned advert is paired with every server room whose object id equals its id, so
        // two rooms on one advert give two Rooms. Example: if adverts a then b come back for rooms
        // r1(a), r2(b) and r3(a), the Rooms come out as r1, r3, r2.
        for (AdvertDetail item : advertDetails) {
            for (ServerRoom subItem : roomList) {
                if (item.getId().equals(subItem.getObjectId())) {
                    Room room  = Room.createFromServerRoom(item, subItem);
                    Intent roomRetrievedIntent = new Intent("room_retrieved");
                    roomRetrievedIntent.putExtra("room", room);
                    roomRetrievedIntent.putExtra("server_id", subItem.getRoomId());
                    // setPackage limits delivery of this broadcast to receivers in the app's own
                    // package.
                    roomRetrievedIntent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(roomRetrievedIntent);
                    rooms.add(room);
                }
            }
        }

        return rooms;
    }

    private List<AdvertDetail> retrieveAdverts(List<String> objectIds) throws Exception {
        AdvertsByIdsRequest request = new AdvertsByIdsRequest(objectIds);
        request.setContext(getContext());
        request.setService(getService());
        AdvertsByIdsResponse response = request.loadDataFromNetwork();
        return response.getResult();
    }

}
