package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;

/**
 * The profile tab's calls to the replacement server (a stand-in for the app's servers): the
 * account settings of the signed-in user (name, e-mail and phone confirmed by the code sent there,
 * password confirmed by a code sent to the account's phone or e-mail, linked social accounts) and
 * the feedback letters, which are kept under {@link #FEEDBACK}.
 */
final class Profile {
    /** The service's own mailbox: the address the feedback letters are kept under. */
    static final String FEEDBACK = "feedback";

    static void register(Rpc rpc, State state) {
        rpc.add("user.saveUser", (params, exchange) -> {
            JsonObject user = own(state, exchange, Rpc.string(params.getAsJsonObject("user"), "userId"));
            user.addProperty("name", Rpc.string(params.getAsJsonObject("user"), "userName"));
            return new JsonPrimitive(true);
        });
        rpc.add("account.changeEmail", (params, exchange) -> {
            JsonObject user = Accounts.user(state, exchange);
            String email = Rpc.string(params, "email");
            if (!Accounts.codeFits(state, email, Rpc.string(params, "code"))) throw Rpc.Failure.inner("wrongCode", "Неверный код");
            takeOver(state, user, "email", email, params);
            return Catalog.success(new JsonPrimitive(true));
        });
        rpc.add("account.changePhone", (params, exchange) -> {
            JsonObject user = Accounts.user(state, exchange);
            String phone = String.valueOf(Rpc.string(params, "phone")).replaceAll("\\D", "");
            if (!Accounts.codeFits(state, phone, Rpc.string(params, "code"))) throw Rpc.Failure.inner("wrongCode", "Неверный код");
            takeOver(state, user, "phone", phone, params);
            return Catalog.success(new JsonPrimitive(true));
        });
        rpc.add("user.changePassword", (params, exchange) -> {
            JsonObject user = own(state, exchange, Rpc.string(params, "userId"));
            String code = Rpc.string(params, "code");
            String address = Accounts.codeFits(state, Rpc.string(user, "phone"), code) ? Rpc.string(user, "phone")
                    : Accounts.codeFits(state, Rpc.string(user, "email"), code) ? Rpc.string(user, "email") : null;
            String password = Rpc.string(params, "password");
            if (address == null) return refusal("wrongCode", "Неверный код");
            if (password == null || !password.equals(Rpc.string(params, "repeatPassword"))) {
                return refusal("repeatPassword", "Пароли не совпадают");
            }
            state.codes.remove(address);
            user.addProperty("password", password);
            return new JsonPrimitive(true);
        });
        rpc.add("user.addSocialByAccessToken", (params, exchange) -> {
            JsonObject user = Accounts.user(state, exchange);
            String provider = Rpc.string(params, "provider");
            String socialId = Rpc.string(Accounts.session(state, params), "socialId");
            JsonObject linked = Accounts.bySocialId(state, provider, socialId);
            if (linked != null && linked != user) throw Rpc.Failure.inner("socialExists", "Аккаунт соцсети привязан к другому пользователю");
            if (!user.has("social")) user.add("social", new JsonObject());
            user.getAsJsonObject("social").addProperty(provider, socialId);
            return Catalog.success(new JsonPrimitive(true));
        });
        rpc.add("user.removeSocial", (params, exchange) -> {
            JsonObject social = Accounts.user(state, exchange).getAsJsonObject("social");
            if (social != null) social.remove(String.valueOf(Rpc.string(params, "provider")));
            return Catalog.success(new JsonPrimitive(true));
        });
        rpc.add("mail.sendFeedback", (params, exchange) -> {
            String email = Rpc.string(params, "email");
            String message = Rpc.string(params, "message");
            boolean sent = email != null && Accounts.EMAIL.matcher(email).matches() && message != null && !message.trim().isEmpty();
            if (sent) {
                JsonObject device = params.getAsJsonObject("device");
                state.messages.computeIfAbsent(FEEDBACK, key -> new ArrayList<>()).add(String.format("%s <%s>, %s, %s: %s",
                        Rpc.string(params, "name"), email, Rpc.string(device, "model"),
                        Rpc.string(params.getAsJsonObject("appVersion"), "name"), message));
            }
            JsonObject result = new JsonObject();
            result.addProperty("sent", sent);
            return result;
        });
    }

    /** The signed-in user, who may change only his own account. */
    private static JsonObject own(State state, HttpExchange exchange, String userId) throws Rpc.Failure {
        JsonObject user = Accounts.user(state, exchange);
        if (!Rpc.string(user, "id").equals(userId)) throw Rpc.Failure.error(-32602, "Чужой профиль");
        return user;
    }

    /**
     * Gives the user this phone or e-mail; one that another account holds is taken from it only
     * when the call says "force".
     */
    private static void takeOver(State state, JsonObject user, String key, String value, JsonObject params) throws Rpc.Failure {
        JsonObject holder = Accounts.byLogin(state, value);
        if (holder != null && holder != user) {
            if (!"true".equals(Rpc.string(params, "force"))) throw Rpc.Failure.inner(key + "Exists", "Уже занят другим пользователем");
            holder.remove(key);
        }
        state.codes.remove(value);
        user.addProperty(key, value);
    }

    /** A refusal in the shape the inner-error strategy reads: {"error", "error_description"} in the result. */
    private static JsonObject refusal(String error, String description) {
        JsonObject refused = new JsonObject();
        refused.addProperty("error", error);
        refused.addProperty("error_description", description);
        return refused;
    }
}
