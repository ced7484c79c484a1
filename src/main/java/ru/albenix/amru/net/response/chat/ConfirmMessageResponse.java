/*
 * Reads the message_id and room_id confirmed by a chat WebSocket reply from its response_map
 * object. Gson maps those snake_case keys onto camelCase fields through SerializedName.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

public class ConfirmMessageResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private ResponseMap responseMap;

    /**
     * Returns null when response_map is absent instead of throwing, and getRoomId does the same.
     */
    public String getMessageId() {
        return responseMap != null ? responseMap.messageId : null;
    }

    public String getRoomId() {
        return responseMap != null ? responseMap.roomId : null;
    }

    private class ResponseMap {
        @SerializedName("message_id")
        private String messageId;

        @SerializedName("room_id")
        private String roomId;
    }
}
