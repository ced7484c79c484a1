package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Accounts of the replacement server (a stand-in for the app's account server): users, the codes
 * it sends by SMS (also in the X-CODE response header) and by e-mail, access and refresh tokens,
 * the profile, and the notes and favorites a user uploads after signing in; also the text pages
 * (user agreement, advertising rules). A social sign-in is checked against the sessions the
 * networks opened, which the data file lists, since the networks can't be asked here.
 */
final class Accounts {
    private static final Pattern PHONE = Pattern.compile("(79|380)\\d{9}");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(Rpc rpc, State state) {
        rpc.add("user.sendSMSCode", (params, exchange) -> {
            String phone = Rpc.string(params, "phone");
            if (phone == null || !PHONE.matcher(phone).matches()) throw Rpc.Failure.inner("wrongPhone", "Неверный телефон");
            String code = send(state, phone, "Код для входа: %s");
            exchange.getResponseHeaders().set("X-CODE", code);
            return new JsonPrimitive(true);
        });
        rpc.add("user.sendEmailCode", (params, exchange) -> {
            String email = Rpc.string(params, "email");
            if (email == null || !EMAIL.matcher(email).matches()) throw Rpc.Failure.inner("wrongEmail", "Неверный e-mail");
            send(state, email, "Код подтверждения: %s");
            return new JsonPrimitive(true);
        });
        rpc.add("user.checkSMSCode", (params, exchange) -> new JsonPrimitive(
                codeFits(state, Rpc.string(params, "phone"), Rpc.string(params, "smsCode"))));
        rpc.add("user.checkEmailCode", (params, exchange) -> new JsonPrimitive(
                codeFits(state, Rpc.string(params, "email"), Rpc.string(params, "emailCode"))));
        rpc.add("user.checkUserExist", (params, exchange) -> new JsonPrimitive(
                byLogin(state, Rpc.string(params, "login")) != null));
        rpc.add("user.getTokenByCode", (params, exchange) -> {
            String phone = Rpc.string(params, "phone");
            if (phone == null || !PHONE.matcher(phone).matches()) throw Rpc.Failure.inner("wrongPhone", "Неверный телефон");
            if (!codeFits(state, phone, Rpc.string(params, "code"))) throw Rpc.Failure.inner("wrongCode", "Неверный код");
            state.codes.remove(phone);
            JsonObject user = byLogin(state, phone);
            if (user == null) {
                user = newUser(state);
                user.addProperty("phone", phone);
            }
            return Catalog.success(tokens(state, Rpc.string(user, "id")));
        });
        rpc.add("user.getToken", (params, exchange) -> {
            JsonObject user = byLogin(state, Rpc.string(params, "username"));
            String password = Rpc.string(params, "password");
            if (user == null || password == null || !password.equals(Rpc.string(user, "password"))) {
                JsonObject refused = new JsonObject();
                refused.addProperty("error", "invalid_grant");
                refused.addProperty("error_description", "Неверный логин или пароль");
                return refused;
            }
            return tokens(state, Rpc.string(user, "id"));
        });
        rpc.add("user.refreshToken", (params, exchange) -> {
            State.Session session = state.refreshTokens.remove(String.valueOf(Rpc.string(params, "refreshToken")));
            if (session == null || session.expiresAt <= state.now()) {
                throw Rpc.Failure.inner("invalidRefreshToken", "Сессия закончилась, войдите снова");
            }
            return Catalog.success(tokens(state, session.userId));
        });
        rpc.add("user.socialAuthByAccessToken", (params, exchange) -> {
            String provider = Rpc.string(params, "provider");
            JsonObject session = session(state, params);
            String socialId = Rpc.string(session, "socialId");
            JsonObject user = bySocialId(state, provider, socialId);
            if (user == null) {
                user = newUser(state);
                user.add("name", session.get("name"));
                user.getAsJsonObject("social").addProperty(provider, socialId);
            }
            return Catalog.success(tokens(state, Rpc.string(user, "id")));
        });
        rpc.add("user.getProfile", (params, exchange) -> Catalog.success(profile(user(state, exchange))));
        rpc.add("user.recoveryPassword", (params, exchange) -> {
            String login = Rpc.string(params, "login");
            JsonObject user = byLogin(state, login);
            if (user == null) throw Rpc.Failure.inner("login", "Пользователь не найден");
            if (!codeFits(state, login, Rpc.string(params, "code"))) throw Rpc.Failure.inner("wrongCode", "Неверный код");
            String password = Rpc.string(params, "password");
            if (password == null || !password.equals(Rpc.string(params, "repeatPassword"))) {
                throw Rpc.Failure.inner("repeatPassword", "Пароли не совпадают");
            }
            state.codes.remove(login);
            user.addProperty("password", password);
            return new JsonPrimitive(true);
        });
        rpc.add("notes.saveNotes", (params, exchange) -> {
            JsonObject notes = part(user(state, exchange), "notes");
            for (JsonElement note : params.getAsJsonArray("notes")) {
                notes.addProperty(Rpc.string(note.getAsJsonObject(), "advertId"), Rpc.string(note.getAsJsonObject(), "text"));
            }
            return new JsonPrimitive(true);
        });
        rpc.add("favorites.addFavorites", (params, exchange) -> {
            JsonObject favorites = part(user(state, exchange), "favorites");
            JsonObject added = new JsonObject();
            for (JsonElement advertId : params.getAsJsonArray("advertIds")) {
                if (!favorites.has(advertId.getAsString())) favorites.addProperty(advertId.getAsString(), ++state.lastFavoriteId);
                added.add(advertId.getAsString(), favorites.get(advertId.getAsString()));
            }
            return added;
        });
        rpc.add("page.getUserAgreement", (params, exchange) -> state.pages.get("/user-agreement/"));
        rpc.add("page.get", (params, exchange) -> {
            JsonElement page = state.pages.get(String.valueOf(Rpc.string(params, "alias")));
            if (page == null) throw Rpc.Failure.inner("alias", "Страница не найдена");
            return Catalog.success(page);
        });
    }

    /** The user's record under key ("notes": advert id to text, "favorites": advert id to favorite id). */
    static JsonObject part(JsonObject user, String key) {
        if (!user.has(key)) user.add(key, new JsonObject());
        return user.getAsJsonObject(key);
    }

    /** Makes a new four-digit code for the address, keeps it, and "sends" the text with it there. */
    private static String send(State state, String address, String text) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        state.codes.put(address, code);
        state.messages.computeIfAbsent(address, key -> new ArrayList<>()).add(String.format(text, code));
        return code;
    }

    static boolean codeFits(State state, String address, String code) {
        return address != null && code != null && code.equals(state.codes.get(address));
    }

    /** The session the network opened for the call's provider and accessToken; refused when there is none. */
    static JsonObject session(State state, JsonObject params) throws Rpc.Failure {
        for (JsonElement element : state.socialSessions) {
            JsonObject one = element.getAsJsonObject();
            if (one.get("provider").getAsString().equals(Rpc.string(params, "provider"))
                    && one.get("accessToken").getAsString().equals(Rpc.string(params, "accessToken"))) return one;
        }
        throw Rpc.Failure.inner("wrongToken", "Соцсеть не подтвердила вход");
    }

    /** The user linked to this account of the social network, or null. */
    static JsonObject bySocialId(State state, String provider, String socialId) {
        for (JsonElement element : state.users) {
            JsonObject social = element.getAsJsonObject().getAsJsonObject("social");
            if (social != null && socialId.equals(Rpc.string(social, provider))) return element.getAsJsonObject();
        }
        return null;
    }

    /** The user whose phone or e-mail this is, or null. */
    static JsonObject byLogin(State state, String login) {
        if (login == null) return null;
        for (JsonElement element : state.users) {
            JsonObject user = element.getAsJsonObject();
            if (login.equals(Rpc.string(user, "phone")) || login.equalsIgnoreCase(Rpc.string(user, "email"))) return user;
        }
        return null;
    }

    static JsonObject newUser(State state) {
        long id = 0;
        for (JsonElement user : state.users) id = Math.max(id, Long.parseLong(Rpc.string(user.getAsJsonObject(), "id")));
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.add("social", new JsonObject());
        state.users.add(user);
        return user;
    }

    /** A new pair of tokens for the user, in the TokenResponse shape. */
    static JsonObject tokens(State state, String userId) {
        String access = token();
        String refresh = token();
        state.accessTokens.put(access, new State.Session(userId, state.now() + state.tokenLifetime * 1000));
        state.refreshTokens.put(refresh, new State.Session(userId, state.now() + state.refreshTokenLifetime * 1000));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("expires_in", state.tokenLifetime);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("refresh_token", refresh);
        return reply;
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /**
     * The user the call's "Authorization: Bearer ..." token belongs to; a missing, unknown or
     * expired token is refused with code 403, which makes the app refresh it.
     */
    static JsonObject user(State state, HttpExchange exchange) throws Rpc.Failure {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        State.Session session = header == null ? null
                : state.accessTokens.get(header.substring(header.lastIndexOf(' ') + 1));
        if (session == null || session.expiresAt <= state.now()) throw Rpc.Failure.error(403, "Требуется авторизация");
        for (JsonElement user : state.users) {
            if (session.userId.equals(Rpc.string(user.getAsJsonObject(), "id"))) return user.getAsJsonObject();
        }
        throw Rpc.Failure.error(403, "Требуется авторизация");
    }

    /** The profile in the app's User shape. */
    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.add("id", user.get("id"));
        profile.add("avatar", null);
        profile.add("phone", user.get("phone"));
        profile.add("email", user.get("email"));
        profile.add("username", user.get("name"));
        JsonObject links = new JsonObject();
        JsonObject social = user.getAsJsonObject("social");
        String[][] providers = {{"vkontakte", "vkId"}, {"odnoklassniki", "okId"}, {"facebook", "fbId"}};
        for (String[] provider : providers) {
            links.addProperty(provider[0], social != null && social.has(provider[0]));
            profile.add(provider[1], social == null ? null : social.get(provider[0]));
        }
        profile.add("social", links);
        return profile;
    }
}
