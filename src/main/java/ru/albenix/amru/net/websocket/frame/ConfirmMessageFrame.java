/*
 * Builds a frame that confirms one message in a room: action "confirm" and data type "message",
 * with both ids in request_map.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class ConfirmMessageFrame extends BaseFrame {

    private String roomId;
    private String messageId;

    public ConfirmMessageFrame(String roomId, String messageId) {
        super(Action.CONFIRM, DataType.MESSAGE);
        this.roomId = roomId;
        this.messageId = messageId;
    }

    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new RequestMap(roomId, messageId);
    }

    /**
     * Public field names are the JSON keys room_id and message_id. A null id is left out by Gson's
     * default handling of nulls.
     */
    public class RequestMap extends MapField {
        public String room_id;
        public String message_id;

        public RequestMap(String room_id, String message_id) {
            this.room_id = room_id;
            this.message_id = message_id;
        }
    }
}
