/*
 * Reads the room id and sending user from the response_map of a chat complaint reply. It also maps
 * a transport_map object holding a user_id, which none of the outer getters return. Gson binds
 * every snake_case key through SerializedName.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

public class CreateComplainResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private ResponseMap responseMap;

    @SerializedName("transport_map")
    private TransportMap transportMap;

    /**
     * Both getters give null when response_map is absent rather than throwing.
     */
    public String getRoomId() {
        return responseMap != null ? responseMap.roomId : null;
    }

    public String getFromUserId() {
        return responseMap != null ? responseMap.fromUser : null;
    }

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    private static class ResponseMap {
        @SerializedName("room_id")
        private String roomId;

        @SerializedName("from_user")
        private String fromUser;
    }

    private static class TransportMap {
        @SerializedName("user_id")
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
