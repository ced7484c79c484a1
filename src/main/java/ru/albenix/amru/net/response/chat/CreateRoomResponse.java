/*
 * Returns the chat room from a create-room reply, first setting messageCreatedAt on every message
 * in the room from that message's createdAt value.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.albenix.amru.model.Message;
import ru.albenix.amru.utils.Dates;

public class CreateRoomResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private Result responseMap;

    /**
     * Check roomExists first: a null response_map or room makes this throw NullPointerException. A
     * null or empty message list is skipped. The messages are modified in place, and the same room
     * object is returned on each call.
     */
    public ServerRoom getRoom() {
        ServerRoom serverRoom = responseMap.room;
        List<Message> messageList = serverRoom.getMessages();
        if (messageList != null && !messageList.isEmpty()) {
            for (Message message : messageList) {
                message.setMessageCreatedAt(Dates.getMillisecondsWithTimeZone(message.getCreatedAt()));
            }
        }
        return responseMap.room;
    }

    /**
     * True only when both response_map and its room are present.
     */
    public boolean roomExists() {
        return responseMap != null && responseMap.room != null;
    }

    class Result {
        ServerRoom room;
    }
}
