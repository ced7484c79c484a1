/*
 * Exposes the response_map object of a chat error reply as a ChatError.
 */
package ru.albenix.amru.net.response.chat;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse extends WebSocketResponse {
    @SerializedName("response_map")
    private ChatError error;

    public ChatError getError() {
        return error;
    }
}
