/*
 * The replacement server's methods for signing in and out: password and social login, registration,
 * password reset, the code of honour and the device tokens for push messages.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class LoginMethods {

    /** The user fields a login answers, besides the new session key "pk". */
    private static final String[] LOGIN_FIELDS = {"ID", "Ime", "Prezime", "Email", "UID", "lang",
            "DatumPocetkaNastave", "TrajanjeSkolovanja", "PrihvatioKodeks", "IDNivoPristupa",
            "BrisanjeNalogaOmoguceno"};

    private final StubServer server;

    LoginMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonLogin.loginUser", this::loginUser);
        server.register("oAuth.loginUser", this::socialLogin);
        server.register("JsonLogin.checkUsername", this::checkUsername);
        server.register("JsonLogin.registerUser", this::registerUser);
        server.register("ResetPasswordServis.sendConfirmationMail", this::sendConfirmationMail);
        server.register("KodeksCastiServis.GetTemplate", this::getTemplate);
        server.register("KodeksCastiServis.UpdateKodeks", this::updateKodeks);
        server.register("KorisnikServis.setDeviceToken", this::setDeviceToken);
        server.register("JsonMobilniServis.SacuvajToken", this::saveToken);
    }

    // JsonLogin.loginUser: username and password as data[params][]; answers the user's profile
    // with a new session key "pk".
    private JsonElement loginUser(Request request) throws RpcError {
        JsonObject user = server.find("users", "username", request.param(0));
        if (user == null || !user.get("password").getAsString().equals(request.param(1))) {
            throw new RpcError("Wrong username or password.");
        }
        return session(user);
    }

    // oAuth.loginUser: username, open id, provider (Google, Facebook, Twitter) and an optional device
    // id as data[params][]; logs in the user whose account is linked to that open id there.
    private JsonElement socialLogin(Request request) throws RpcError {
        JsonObject user = server.find("users", "username", request.param(0));
        if (user != null && user.has("social")) {
            for (JsonElement element : user.getAsJsonArray("social")) {
                JsonObject link = element.getAsJsonObject();
                if (link.get("openId").getAsString().equals(request.param(1))
                        && link.get("provider").getAsString().equalsIgnoreCase(request.param(2))) {
                    return session(user);
                }
            }
        }
        throw new RpcError("No account is linked to this " + request.param(2) + " login.");
    }

    private JsonObject session(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String key : LOGIN_FIELDS) {
            if (user.has(key)) {
                result.add(key, user.get(key));
            }
        }
        LocalDate start = LocalDate.parse(user.get("DatumPocetkaNastave").getAsString());
        result.addProperty("DatumIsteka", start.plusDays(user.get("TrajanjeSkolovanja").getAsInt()).toString());
        result.addProperty("pk", server.openSession(user));
        return result;
    }

    private JsonObject userByName(String username) {
        for (JsonElement element : server.table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    // JsonLogin.checkUsername: data[params][0][username]; "free" is 1 when no user has that name.
    private JsonElement checkUsername(Request request) throws RpcError {
        String username = request.first("data[params][0][username]");
        if (username == null || username.isEmpty()) {
            throw new RpcError("No username given.");
        }
        JsonObject result = new JsonObject();
        result.addProperty("free", userByName(username) == null ? 1 : 0);
        return result;
    }

    // JsonLogin.registerUser: data[params][0][Ime, Prezime, username, Email, Lozinka,
    // ZelimDaPrimamObavestenja, ustanova]; adds the user, who has not accepted the code of honour
    // yet. "registered" is 0 when the username or the e-mail is taken.
    private JsonElement registerUser(Request request) throws RpcError {
        String username = request.first("data[params][0][username]");
        String password = request.first("data[params][0][Lozinka]");
        String email = request.first("data[params][0][Email]");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()
                || email == null || email.isEmpty()) {
            throw new RpcError("Username, e-mail and password are required.");
        }
        JsonObject result = new JsonObject();
        if (userByName(username) != null || userByEmail(email) != null) {
            result.addProperty("registered", 0);
            return result;
        }
        JsonObject user = new JsonObject();
        user.addProperty("ID", server.nextId("users", "ID"));
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("Ime", request.first("data[params][0][Ime]"));
        user.addProperty("Prezime", request.first("data[params][0][Prezime]"));
        user.addProperty("Email", email);
        user.addProperty("UID", UUID.randomUUID().toString());
        user.addProperty("lang", "en");
        user.addProperty("DatumPocetkaNastave", LocalDate.now().toString());
        user.addProperty("TrajanjeSkolovanja", 365);
        user.addProperty("PrihvatioKodeks", 0);
        user.addProperty("IDNivoPristupa", 3);
        user.addProperty("BrisanjeNalogaOmoguceno", true);
        user.addProperty("ZelimDaPrimamObavestenja", "1".equals(request.first("data[params][0][ZelimDaPrimamObavestenja]")) ? 1 : 0);
        user.addProperty("ustanova", request.first("data[params][0][ustanova]"));
        user.add("social", new JsonArray());
        user.add("deviceTokens", new JsonArray());
        server.table("users").add(user);
        result.addProperty("registered", 1);
        return result;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement element : server.table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("Email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    // ResetPasswordServis.sendConfirmationMail: data[params][0] = username or e-mail; records a
    // reset request (the confirmation mail it stands for) and answers {"response": 1}.
    private JsonElement sendConfirmationMail(Request request) throws RpcError {
        String name = request.first("data[params][0]");
        JsonObject user = name == null ? null : userByName(name);
        if (user == null && name != null) {
            user = userByEmail(name);
        }
        if (user == null) {
            throw new RpcError("No user with this username or e-mail.");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("IDKorisnik", user.get("ID").getAsInt());
        reset.addProperty("Email", user.get("Email").getAsString());
        reset.addProperty("token", UUID.randomUUID().toString());
        reset.addProperty("vreme", LocalDateTime.now().withNano(0).toString());
        server.table("passwordResets").add(reset);
        JsonObject result = new JsonObject();
        result.addProperty("response", 1);
        return result;
    }

    // KodeksCastiServis.GetTemplate: the code of honour as HTML.
    private JsonElement getTemplate(Request request) throws RpcError {
        request.requireUser();
        return server.data.get("kodeksCasti");
    }

    // KodeksCastiServis.UpdateKodeks: the session's user accepts the code of honour.
    private JsonElement updateKodeks(Request request) throws RpcError {
        request.requireUser().addProperty("PrihvatioKodeks", 1);
        return new JsonPrimitive(true);
    }

    // KorisnikServis.setDeviceToken (JSON body): params[0] {delete, token, type}. delete 0 links the
    // token to the session's user; delete 1 unlinks it from whoever holds it (the app sends it
    // after logging out, when its session key is already gone).
    private JsonElement setDeviceToken(Request request) throws RpcError {
        JsonArray list = request.body == null || !request.body.has("params") ? new JsonArray() : request.body.getAsJsonArray("params");
        JsonObject params = list.isEmpty() ? null : list.get(0).getAsJsonObject();
        if (params == null || !params.has("token") || params.get("token").getAsString().isEmpty()) {
            throw new RpcError("No token given.");
        }
        JsonPrimitive token = params.getAsJsonPrimitive("token");
        boolean delete = params.has("delete") && params.get("delete").getAsInt() == 1;
        JsonObject user = delete ? null : request.requireUser();
        for (JsonElement element : server.table("users")) {
            element.getAsJsonObject().getAsJsonArray("deviceTokens").remove(token);
        }
        JsonObject anonymous = server.find("anonymousTokens", "token", token.getAsString());
        if (anonymous != null) {
            server.table("anonymousTokens").remove(anonymous);
        }
        if (user != null) {
            user.getAsJsonArray("deviceTokens").add(token);
        }
        return new JsonPrimitive(true);
    }

    // JsonMobilniServis.SacuvajToken: data[params][token], [os], [app]; keeps the token of a device
    // nobody is logged in on.
    private JsonElement saveToken(Request request) throws RpcError {
        String token = request.first("data[params][token]");
        if (token == null || token.isEmpty()) {
            throw new RpcError("No token given.");
        }
        if (server.find("anonymousTokens", "token", token) == null) {
            JsonObject device = new JsonObject();
            device.addProperty("token", token);
            device.addProperty("os", request.first("data[params][os]"));
            device.addProperty("app", request.first("data[params][app]"));
            server.table("anonymousTokens").add(device);
        }
        return new JsonPrimitive(true);
    }
}
