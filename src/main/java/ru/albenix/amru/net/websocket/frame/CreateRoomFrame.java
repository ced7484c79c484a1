/*
 * Builds a frame with action "create" and data type "room", whose request map names an advert by
 * id.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class CreateRoomFrame extends BaseFrame {

    private String advertId;

    public CreateRoomFrame(String advertId) {
        super(Action.CREATE, DataType.ROOM);
        this.advertId = advertId;
    }

    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new GetRoomsPayload(advertId);
    }

    /**
     * Serializes as {"object":"advert","object_id":<id>}; Gson reads private fields too.
     */
    private static class GetRoomsPayload extends MapField {
        private String object = "advert";
        private String object_id;

        public GetRoomsPayload(String advertId) {
            this.object_id = advertId;
        }
    }
}
