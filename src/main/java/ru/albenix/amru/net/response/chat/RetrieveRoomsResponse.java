/*
 * Returns the list of chat rooms from a reply, first setting messageCreatedAt on every message in
 * every room from that message's createdAt value.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.model.Message;
import ru.albenix.amru.utils.Dates;

public class RetrieveRoomsResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private RoomResponseMap responseMap;

    /**
     * Throws NullPointerException when response_map is absent. A null or empty room list is
     * returned as is. Otherwise the nested loops skip rooms whose message list is null or empty
     * and change the rest in place. For example, two rooms with 3 and 0 messages lead to three
     * updates, and the same list is returned.
     */
    public List<ServerRoom> getRooms() {
        List<ServerRoom> serverRoomList = responseMap.getServerRooms();

        if (serverRoomList != null && !serverRoomList.isEmpty()) {
            for (ServerRoom serverRoom : serverRoomList) {
                List<Message> messageList = serverRoom.getMessages();
                if (messageList != null && !messageList.isEmpty()) {
                    for (Message message : messageList) {
                        message.setMessageCreatedAt(Dates.getMillisecondsWithTimeZone(message.getCreatedAt()));
                    }
                }
            }
        }
        return serverRoomList;
    }

    /**
     * The rooms field binds to a key named exactly rooms.
     */
    private static class RoomResponseMap {
        private ArrayList<ServerRoom> rooms;

        List<ServerRoom> getServerRooms() {
            return rooms;
        }
    }
}
