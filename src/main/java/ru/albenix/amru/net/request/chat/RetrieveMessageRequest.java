/*
 * Fetches a single chat message by room id and message id. The frame comes from the
 * GetMessagesFrame.getMessage factory and is sent through the shared WebSocketRequest
 * send-and-wait flow.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.net.response.chat.RetrieveMessagesResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.GetMessagesFrame;

public class RetrieveMessageRequest extends WebSocketRequest<RetrieveMessagesResponse> {

    private String roomId;
    private String messageId;

    public RetrieveMessageRequest(String roomId, String messageId) {
        super(RetrieveMessagesResponse.class);
        this.roomId = roomId;
        this.messageId = messageId;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        return GetMessagesFrame.getMessage(roomId, messageId);
    }

    @Override
    protected void loadDataSuccess(RetrieveMessagesResponse retrieveMessagesResponse) {
        // The parsed response is turned back into JSON with a fresh Gson only to write it to the
        // debug log; no other state changes.
        Log.d(RetrieveMessageRequest.class.getSimpleName(), "json: " + new Gson().toJson(retrieveMessagesResponse));
    }
}
