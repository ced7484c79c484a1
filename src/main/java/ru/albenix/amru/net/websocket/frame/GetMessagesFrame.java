/*
 * Builds a frame that retrieves messages (action "retrieve", data type "message"). The private
 * constructor forces use of the two factories, and each one picks the filter shape that ends up
 * under request_map.filters.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class GetMessagesFrame extends BaseFrame {

    private Filter filter;

    private GetMessagesFrame(Filter filter) {
        super(Action.RETRIEVE, DataType.MESSAGE);
        this.filter = filter;
    }

    /**
     * Uses the keys room_id and message_id. For example, ("5", "99") gives
     * {"filters":{"room_id":"5","message_id":"99"}}.
     */
    public static GetMessagesFrame getMessagesFromMessageId(String chatId, String lastMessageId) {
        return new GetMessagesFrame(new FilterMessagesFromId(chatId, lastMessageId));
    }

    /**
     * The message id goes under the key id, so ("5", "99") gives
     * {"filters":{"id":"99","room_id":"5"}}.
     */
    public static GetMessagesFrame getMessage(String chatId, String messageId) {
        return new GetMessagesFrame(new FilterMessage(chatId, messageId));
    }

    @NonNull
    @Override
    protected MapField buildRequestMap() {
        return new RequestMap(filter);
    }

    /**
     * An empty base type; Gson writes the fields of whichever concrete filter subclass is stored.
     */
    private static class Filter {}

    private static class RequestMap extends MapField {

        private final Filter filters;

        public RequestMap(Filter filters) {
            this.filters = filters;
        }
    }

    private static class FilterMessagesFromId extends Filter {
        String room_id;
        String message_id;

        public FilterMessagesFromId(String room_id, String message_id) {
            this.room_id = room_id;
            this.message_id = message_id;
        }
    }

    private static class FilterMessage extends Filter {
        String id;
        String room_id;

        public FilterMessage(String room_id, String message_id) {
            this.id = message_id;
            this.room_id = room_id;
        }
    }
}
