/*
 * Builds a frame that sends a new message: action "create" and data type "message", with the room,
 * the body and a client-supplied random id in request_map.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class CreateMessageFrame extends BaseFrame {

    private String roomId;
    private String body;
    private String clientRandomId;

    public CreateMessageFrame(String roomId, String body, String clientRandomId) {
            super(Action.CREATE, DataType.MESSAGE);
            this.roomId = roomId;
            this.body = body;
            this.clientRandomId = clientRandomId;
    }

    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new RequestMap(roomId, body, clientRandomId);
    }

    public class RequestMap extends MapField {
        /**
         * A fixed value, so every message built here is sent with type text.
         */
        public String type = "text";
        public String room_id;
        public String body;
        public String client_random_id;

        /**
         * Arguments are stored as given. For example, ("7", "hi", "r1") serializes to
         * {"type":"text","room_id":"7","body":"hi","client_random_id":"r1"}.
         */
        public RequestMap(String room_id, String body, String client_random_id) {
            this.room_id = room_id;
            this.body = body;
            this.client_random_id = client_random_id;
        }
    }
}
