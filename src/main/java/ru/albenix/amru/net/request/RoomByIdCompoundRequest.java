/*
 * Runs two requests one after the other on the calling thread: first the advert for the stored
 * advert id, then the room list. Each sub-request is created here, given this request's context
 * and service, and its loadDataFromNetwork is called directly. An exception from the first
 * therefore stops the second and reaches the caller.
 */
package ru.albenix.amru.net.request;

import ru.albenix.amru.model.Room;
import ru.albenix.amru.net.request.chat.RetrieveRoomsRequest;
import ru.albenix.amru.net.response.AdvertByIdResponse;
import ru.albenix.amru.net.response.chat.RetrieveRoomsResponse;

public class RoomByIdCompoundRequest extends RequestContextHolder<Room> {

    private final String roomId;
    private final String advertId;

    public RoomByIdCompoundRequest(final String roomId, final String advertId) {
        super(Room.class);

        this.roomId = roomId;
        this.advertId = advertId;
    }

    @Override
    public Room loadDataFromNetwork() throws Exception {
        final AdvertByIdRequest advertRequest = new AdvertByIdRequest(this.advertId);
        advertRequest.setContext(this.getContext());
        advertRequest.setService(this.getService());

        final AdvertByIdResponse response = advertRequest.loadDataFromNetwork();

        final RetrieveRoomsRequest retrieveRoomRequest = new RetrieveRoomsRequest();
        retrieveRoomRequest.setContext(this.getContext());
        retrieveRoomRequest.setService(this.getService());

        final RetrieveRoomsResponse response1 = retrieveRoomRequest.loadDataFromNetwork();

        return null;
    }

}
