/*
 * Returns the chat message carried in response_map after filling in its messageCreatedAt from its
 * createdAt value.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

import ru.albenix.amru.model.Message;
import ru.albenix.amru.utils.Dates;

public class CreateMessageResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private Message responseMap;

    /**
     * Modifies and returns the same Message each call, and throws NullPointerException when
     * response_map is absent.
     */
    public Message getMessage() {
        responseMap.setMessageCreatedAt(Dates.getMillisecondsWithTimeZone(responseMap.getCreatedAt()));

        return responseMap;
    }
}
