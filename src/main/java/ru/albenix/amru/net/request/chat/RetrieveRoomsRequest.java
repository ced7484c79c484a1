/*
 * Lists the current user's chat rooms over the web socket; the request takes no constructor
 * inputs.
 */
package ru.albenix.amru.net.request.chat;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.chat.RetrieveRoomsResponse;
import ru.albenix.amru.net.websocket.frame.BaseFrame;
import ru.albenix.amru.net.websocket.frame.GetRoomsFrame;

public class RetrieveRoomsRequest extends WebSocketRequest<RetrieveRoomsResponse> {

    public RetrieveRoomsRequest() {
        super(RetrieveRoomsResponse.class);
    }

    @NonNull
    @Override
    protected BaseFrame buildFrame() {
        // The user id is read from the registry's user settings when the frame is built, not when
        // the request is created, so it reflects whoever is stored at send time.
        String userId = Registry.registry().getUserSettings().getUserId();
        return new GetRoomsFrame(userId);
    }

    @Override
    protected void loadDataSuccess(RetrieveRoomsResponse retrieveRoomsResponse) {
    }
}
