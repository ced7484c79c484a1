/*
 * Frames are handled while holding the lock on the shared State object, which the handshake also
 * takes while it checks the token. The handshake takes the access token from the /chat?token= path
 * and stores the session's user id as the connection's attachment, and every handler reads that
 * attachment as the caller. onMessage picks one handler by joining the frame's action and
 * data_type, as in "create/message". A Refusal keeps its own code in the CREATE_FAIL reply, and
 * any RuntimeException is reported there with code 500. begin blocks on a latch that onStart
 * releases, so the port it returns is the bound one. Text and system messages take their ids from
 * one counter in State.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * The chat of the replacement server (a stand-in for the app's chat host): a WebSocket at
 * /chat?token=<access token> that speaks the app's frames. It creates and lists a user's rooms
 * (one per advert and buyer, the seller being the advert's owner), keeps their messages, marks
 * them read on a confirmation and blocks a user whom the other side complained about. A message
 * goes to both sides' open connections, or as a push to the devices the recipient registered.
 * Every frame gets one reply on its connection; a refused one is CREATE_FAIL with {code, message}.
 */
final class Chat extends WebSocketServer {
    private static final int PAGE = 50;
    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);

    Chat(State state, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.state = state;
        setReuseAddr(true);
    }

    /** The push registration: a device's token, to the signed-in user, and its removal. */
    static void register(Rpc rpc, State state) {
        rpc.add("notify.regDevice", (params, exchange) -> {
            String token = Rpc.string(params, "pushToken");
            if (token == null || !"android".equals(Rpc.string(params, "platform"))) throw Rpc.Failure.error(400, "Неверное устройство");
            boolean signedIn = exchange.getRequestHeaders().getFirst("Authorization") != null;
            state.devices.put(token, signedIn ? Rpc.string(Accounts.user(state, exchange), "id") : "");
            return new JsonPrimitive(true);
        });
        rpc.add("notify.unRegDevice", (params, exchange) ->
                new JsonPrimitive(state.devices.remove(String.valueOf(Rpc.string(params, "deviceId"))) != null));
    }

    /** Starts listening and returns the port. */
    int begin() throws InterruptedException {
        start();
        started.await();
        return getPort();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                       ClientHandshake request) throws InvalidDataException {
        String path = request.getResourceDescriptor();
        String token = path.startsWith("/chat?token=") ? path.substring("/chat?token=".length()) : "";
        synchronized (state) {
            State.Session session = state.accessTokens.get(token);
            if (session == null || session.expiresAt <= state.now()) {
                throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "Требуется авторизация");
            }
            conn.setAttachment(session.userId);
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (state) {
            String type = null;
            try {
                JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
                JsonObject request = frame.has("request_map") ? frame.getAsJsonObject("request_map") : new JsonObject();
                String user = conn.getAttachment();
                type = Rpc.string(frame, "data_type");
                switch (Rpc.string(frame, "action") + "/" + type) {
                    case "create/room": createRoom(conn, user, request); break;
                    case "retrieve/room": retrieveRooms(conn, user, request.getAsJsonObject("filters")); break;
                    case "create/message": createMessage(conn, user, request); break;
                    case "retrieve/message": retrieveMessages(conn, user, request.getAsJsonObject("filters")); break;
                    case "confirm/message": confirm(conn, user, request); break;
                    case "create/complain": complain(conn, user, request); break;
                    default: throw new Refusal(400, "Неизвестное действие");
                }
            } catch (Refusal | RuntimeException refused) {
                JsonObject error = new JsonObject();
                error.addProperty("code", refused instanceof Refusal ? ((Refusal) refused).code : 500);
                error.addProperty("message", refused.getMessage());
                conn.send(frame("CREATE_FAIL", type, error, null).toString());
            }
        }
    }

    private void createRoom(WebSocket conn, String user, JsonObject request) throws Refusal {
        String advertId = Rpc.string(request, "object_id");
        if (!"advert".equals(Rpc.string(request, "object")) || state.advert(advertId) == null) {
            throw new Refusal(404, "Объявление не найдено");
        }
        if (user.equals(seller(advertId))) throw new Refusal(403, "Нельзя написать по своему объявлению");
        JsonObject room = null;
        for (JsonObject one : state.rooms) {
            if (advertId.equals(Rpc.string(one, "advertId")) && user.equals(Rpc.string(one, "buyer"))) room = one;
        }
        if (room == null) {
            room = new JsonObject();
            room.addProperty("id", String.valueOf(700 + state.rooms.size() + 1));
            room.addProperty("advertId", advertId);
            room.addProperty("buyer", user);
            room.add("complaints", new JsonArray());
            room.add("messages", new JsonArray());
            state.rooms.add(room);
        }
        JsonObject reply = new JsonObject();
        reply.add("room", view(room, user));
        conn.send(frame("CREATED", "room", reply, null).toString());
    }

    private void retrieveRooms(WebSocket conn, String user, JsonObject filters) {
        String roomId = Rpc.string(filters, "room_id");
        JsonArray rooms = new JsonArray();
        for (JsonObject room : state.rooms) {
            if (takesPart(room, user) && (roomId == null || roomId.equals(Rpc.string(room, "id")))) {
                rooms.add(view(room, user));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("rooms", rooms);
        conn.send(frame("RETRIEVED", "room", reply, null).toString());
    }

    private void createMessage(WebSocket conn, String user, JsonObject request) throws Refusal {
        JsonObject room = room(user, Rpc.string(request, "room_id"));
        if (!permissions(room, user).get("create_message").getAsBoolean()) {
            throw new Refusal(2011, "Собеседник ограничил переписку с вами");
        }
        String body = Rpc.string(request, "body");
        if (body == null || body.trim().isEmpty()) throw new Refusal(400, "Пустое сообщение");
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(++state.lastMessageId));
        message.addProperty("author", user);
        message.addProperty("body", body);
        message.addProperty("type", "text");
        message.addProperty("status", 1);
        message.addProperty("at", state.now());
        message.add("clientRandomId", request.get("client_random_id"));
        room.getAsJsonArray("messages").add(message);
        String other = other(room, user);
        conn.send(frame("CREATED", "message", message(room, message, user), null).toString());
        boolean delivered = false;
        for (WebSocket one : getConnections()) {
            if (one != conn && (user.equals(one.getAttachment()) || other.equals(one.getAttachment()))) {
                one.send(frame("CREATED", "message", message(room, message, one.getAttachment()), null).toString());
                delivered |= other.equals(one.getAttachment());
            }
        }
        if (!delivered) push(room, other, name(user, room) + ": " + body);
    }

    private void retrieveMessages(WebSocket conn, String user, JsonObject filters) throws Refusal {
        JsonObject room = room(user, Rpc.string(filters, "room_id"));
        JsonArray found = new JsonArray();
        String id = Rpc.string(filters, "id");
        if (id != null) {
            for (JsonElement message : room.getAsJsonArray("messages")) {
                if (id.equals(Rpc.string(message.getAsJsonObject(), "id"))) found.add(message(room, message.getAsJsonObject(), user));
            }
        } else {
            String before = Rpc.string(filters, "message_id");
            found = messages(room, user, before == null ? Long.MAX_VALUE : id(before));
        }
        JsonObject reply = new JsonObject();
        reply.add("messages", found);
        reply.add("room_id", room.get("id"));
        conn.send(frame("RETRIEVED", "message", reply, null).toString());
    }

    /** Marks the other side's messages up to this one read. */
    private void confirm(WebSocket conn, String user, JsonObject request) throws Refusal {
        JsonObject room = room(user, Rpc.string(request, "room_id"));
        long upTo = id(Rpc.string(request, "message_id"));
        for (JsonElement element : room.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (!user.equals(Rpc.string(message, "author")) && Long.parseLong(Rpc.string(message, "id")) <= upTo) {
                message.addProperty("status", 2);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("message_id", request.get("message_id"));
        reply.add("room_id", room.get("id"));
        conn.send(frame("CONFIRMED", "message", reply, null).toString());
    }

    /** A complaint about the other side, who can no longer write there and is told to update the room. */
    private void complain(WebSocket conn, String user, JsonObject request) throws Refusal {
        JsonObject room = room(user, Rpc.string(request, "room_id"));
        if (!permissions(room, user).get("create_complain").getAsBoolean()) throw new Refusal(409, "Жалоба уже отправлена");
        room.getAsJsonArray("complaints").add(user);
        JsonObject reply = new JsonObject();
        reply.add("room_id", room.get("id"));
        reply.addProperty("from_user", user);
        JsonObject transport = new JsonObject();
        transport.addProperty("user_id", user);
        conn.send(frame("CREATED", "complain", reply, transport).toString());
        JsonObject update = new JsonObject();
        update.addProperty("id", String.valueOf(++state.lastMessageId));
        update.addProperty("author", user);
        update.addProperty("body", "update-room");
        update.addProperty("type", "system");
        update.addProperty("status", 1);
        update.addProperty("at", state.now());
        for (WebSocket one : getConnections()) {
            if (other(room, user).equals(one.getAttachment())) {
                one.send(frame("CREATED", "message", message(room, update, one.getAttachment()), null).toString());
            }
        }
    }

    /** The room with this id that the user takes part in. */
    private JsonObject room(String user, String roomId) throws Refusal {
        for (JsonObject room : state.rooms) {
            if (Rpc.string(room, "id").equals(roomId) && takesPart(room, user)) return room;
        }
        throw new Refusal(404, "Чат не найден");
    }

    private static long id(String messageId) throws Refusal {
        try {
            return Long.parseLong(String.valueOf(messageId));
        } catch (NumberFormatException e) {
            throw new Refusal(404, "Сообщение не найдено");
        }
    }

    private boolean takesPart(JsonObject room, String user) {
        return user.equals(Rpc.string(room, "buyer")) || user.equals(seller(Rpc.string(room, "advertId")));
    }

    /** The advert's owner: the user the data names or who added it, else its private seller, who has no account here. */
    private String seller(String advertId) {
        String owner = Rpc.string(state.sellers, advertId);
        if (owner == null) owner = Rpc.string(state.advert(advertId), "owner");
        return owner != null ? owner : "seller-" + advertId;
    }

    private String other(JsonObject room, String user) {
        String buyer = Rpc.string(room, "buyer");
        return user.equals(buyer) ? seller(Rpc.string(room, "advertId")) : buyer;
    }

    private String name(String user, JsonObject room) {
        for (JsonElement one : state.users) {
            if (user.equals(Rpc.string(one.getAsJsonObject(), "id"))) return Rpc.string(one.getAsJsonObject(), "name");
        }
        return Rpc.string(state.advert(Rpc.string(room, "advertId")).getAsJsonObject("contacts"), "seller");
    }

    private JsonObject permissions(JsonObject room, String user) {
        JsonArray complaints = room.getAsJsonArray("complaints");
        boolean blocked = complaints.contains(new JsonPrimitive(other(room, user)));
        JsonObject permissions = new JsonObject();
        permissions.addProperty("create_complain", !blocked && !complaints.contains(new JsonPrimitive(user)));
        permissions.addProperty("create_message", !blocked);
        permissions.addProperty("retrieve_messages", !blocked);
        return permissions;
    }

    /** The room as the user sees it (ServerRoom). */
    private JsonObject view(JsonObject room, String user) {
        String advertId = Rpc.string(room, "advertId");
        JsonObject advert = Search.advert(state, state.advert(advertId), "");
        String seller = seller(advertId);
        JsonObject view = new JsonObject();
        view.add("room_id", room.get("id"));
        view.add("author", room.get("buyer"));
        view.add("buyer", room.get("buyer"));
        view.addProperty("seller", seller);
        view.addProperty("external_id", advertId);
        view.addProperty("is_owner", user.equals(seller));
        view.addProperty("object", "advert");
        view.addProperty("object_id", advertId);
        JsonArray messages = messages(room, user, Long.MAX_VALUE);
        view.add("last_message_preview", messages.size() == 0 ? null : messages.get(messages.size() - 1).getAsJsonObject().get("body"));
        view.add("messages", messages);
        view.add("permissions", permissions(room, user));
        JsonObject title = new JsonObject();
        title.addProperty("title", name(other(room, user), room));
        title.addProperty("sub_title", Rpc.string(advert, "brand") + " " + Rpc.string(advert, "model") + ", " + Rpc.string(advert, "year"));
        view.add("title", title);
        JsonObject users = new JsonObject();
        for (String one : new String[]{Rpc.string(room, "buyer"), seller}) {
            JsonObject named = new JsonObject();
            named.addProperty("id", one);
            named.addProperty("display_name", name(one, room));
            users.add(one, named);
        }
        view.add("users", users);
        return view;
    }

    /** The last page of the room's messages before this id, oldest first, as the user sees them. */
    private JsonArray messages(JsonObject room, String user, long before) {
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonElement message : room.getAsJsonArray("messages")) {
            if (Long.parseLong(Rpc.string(message.getAsJsonObject(), "id")) < before) earlier.add(message.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        for (JsonObject message : earlier.subList(Math.max(0, earlier.size() - PAGE), earlier.size())) {
            page.add(message(room, message, user));
        }
        return page;
    }

    /** A message as the user sees it (Message). */
    private JsonObject message(JsonObject room, JsonObject message, String user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        JsonObject view = new JsonObject();
        view.add("message_id", message.get("id"));
        view.add("room_id", room.get("id"));
        view.add("author_id", message.get("author"));
        view.add("body", message.get("body"));
        view.add("type", message.get("type"));
        view.add("status", message.get("status"));
        view.addProperty("created_at", format.format(new Date(message.get("at").getAsLong())));
        view.addProperty("is_author", user.equals(Rpc.string(message, "author")));
        view.add("client_random_id", message.get("clientRandomId"));
        return view;
    }

    /** A push about a new message to each device the recipient registered. */
    private void push(JsonObject room, String user, String title) {
        JsonObject u = new JsonObject();
        u.addProperty("type", "1");
        u.add("roomId", room.get("id"));
        u.add("roomObjectId", room.get("advertId"));
        JsonObject push = new JsonObject();
        push.addProperty("u", u.toString());
        push.addProperty("title", title);
        state.devices.forEach((token, owner) -> {
            if (user.equals(owner)) state.pushes.computeIfAbsent(token, key -> new ArrayList<>()).add(push);
        });
    }

    private static JsonObject frame(String action, String type, JsonObject response, JsonObject transport) {
        JsonObject frame = new JsonObject();
        frame.addProperty("version", "1.0.0");
        frame.addProperty("action", action);
        frame.addProperty("data_type", type);
        frame.add("response_map", response);
        frame.add("transport_map", transport != null ? transport : new JsonObject());
        return frame;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** A frame the server refuses, with the code and message of its CREATE_FAIL reply. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
