/*
 * Builds a frame that retrieves one room: action "retrieve" and data type "room", with request_map
 * {"filters":{"room_id":<id>}}.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class GetRoomFrame extends BaseFrame {

    private String roomId;

    public GetRoomFrame(String roomId) {
        super(Action.RETRIEVE, DataType.ROOM);
        this.roomId = roomId;
    }
    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new GetRoomPayload(roomId);
    }

    /**
     * Uses the same action and data type as GetRoomsFrame. Only the filter key room_id, instead of
     * user_id, tells the two requests apart.
     */
    private static class GetRoomPayload extends MapField {

        private final Filters filters;

        public GetRoomPayload(String chatId) {
            this.filters = new Filters(chatId);
        }

        private class Filters {
            String room_id;

            public Filters(String room_id) {
                this.room_id = room_id;
            }
        }
    }
}
