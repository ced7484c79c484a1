/*
 * Builds a frame that retrieves a user's rooms: action "retrieve" and data type "room", with
 * request_map {"filters":{"user_id":<id>}}.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class GetRoomsFrame extends BaseFrame {

    private String userId;

    public GetRoomsFrame(String userId) {
        super(Action.RETRIEVE, DataType.ROOM);
        this.userId = userId;
    }

    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new GetRoomsPayload(userId);
    }

    private static class GetRoomsPayload extends MapField {

        private final Filters filters;

        public GetRoomsPayload(String userId) {
            this.filters = new Filters(userId);
        }

        /**
         * Gson skips this inner class's hidden outer reference and writes only user_id.
         */
        private class Filters {
            String user_id;

            public Filters(String userId) {
                this.user_id = userId;
            }
        }
    }
}
