/*
 * Fetches a room's chat messages starting from a given message id. The frame is built by
 * GetMessagesFrame.getMessagesFromMessageId and sent through the shared WebSocketRequest
 * send-and-wait flow.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;

import ru.albenix.amru.net.response.chat.RetrieveMessagesResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.GetMessagesFrame;

public class RetrieveMessagesRequest extends WebSocketRequest<RetrieveMessagesResponse> {

    private String roomId;
    private String fromMessageId;

    public RetrieveMessagesRequest(String roomId, String fromMessageId) {
        super(RetrieveMessagesResponse.class);
        this.roomId = roomId;
        this.fromMessageId = fromMessageId;
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        return GetMessagesFrame.getMessagesFromMessageId(roomId, fromMessageId);
    }

    @Override
    protected void loadDataSuccess(RetrieveMessagesResponse retrieveMessagesResponse) {
        // Success only writes the response, re-serialized by a fresh Gson, to the debug log under
        // this class's simple name.
        Log.d(RetrieveMessagesRequest.class.getSimpleName(), "json: " + new Gson().toJson(retrieveMessagesResponse));
    }
}
