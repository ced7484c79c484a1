/*
 * Builds a frame with action "create" and data type "complain", whose request map carries only the
 * room id.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class CreateComplainFrame extends BaseFrame {

    private String roomId;

    public CreateComplainFrame(String roomId) {
        super(Action.CREATE, DataType.COMPLAIN);
        this.roomId = roomId;
    }

    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new RequestMap(roomId);
    }

    private static class RequestMap extends MapField {
        public RequestMap(String room_id) {
            this.room_id = room_id;
        }

        /**
         * The annotation pins the JSON key to room_id, so renaming the Java field would not change
         * the output.
         */
        @SerializedName("room_id")
        private String room_id;
    }
}
