/*
 * Returns the messages of a chat room, with messageCreatedAt set from each message's createdAt
 * value, together with the room_id they belong to.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.model.Message;
import ru.albenix.amru.utils.Dates;

public class RetrieveMessagesResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private ResponseMap responseMap;

    /**
     * Returns null, not an empty list, when messages is null or empty. It throws
     * NullPointerException when response_map itself is absent, unlike getRoomId. Otherwise it
     * changes the Message objects in the stored list in place and returns that list.
     */
    public List<Message> getMessages() {
        List<Message> messageList = null;
        if (responseMap.messages != null && !responseMap.messages.isEmpty()) {
            messageList = responseMap.messages;
            for (Message message : messageList) {
                message.setMessageCreatedAt(Dates.getMillisecondsWithTimeZone(message.getCreatedAt()));
            }
        }
        return messageList;
    }

    /**
     * Null-safe on response_map.
     */
    public String getRoomId() {
        return responseMap != null ? responseMap.roomId : null;
    }

    /**
     * The messages field has no SerializedName, so it binds to a key named exactly messages.
     */
    private class ResponseMap {
        private ArrayList<Message> messages;

        @SerializedName("room_id")
        private String roomId;
    }
}
