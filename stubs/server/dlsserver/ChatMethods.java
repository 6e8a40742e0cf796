/*
 * The replacement server's live-chat methods: the chat consultations of the user's courses (on the
 * RPC handler) and, on the chat host, joining one, reading its channel's messages and posting to it.
 * Also live help: asking the operators on duty for a chat, which one of them takes at once.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class ChatMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer server;

    ChatMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("AjaxChatServis.getChatSessions", this::getChatSessions);
        server.register("controller_ajaxchat.getChat", this::getChat);
        server.register("controller_ajaxchat.getMessages", this::getMessages);
        server.register("controller_ajaxchat.sendMessage", this::sendMessage);
        server.register("AjaxChatServis.checkLiveHelp", this::checkLiveHelp);
        server.register("AjaxChatServis.setStatusUser", this::setStatusUser);
        server.register("AjaxChatServis.zahtevJePrihvacen", this::zahtevJePrihvacen);
    }

    /**
     * The channel of a chat session the user may join (a course of hers, or her own live help
     * chat), or an error.
     */
    private String channel(JsonObject user, String sessionId) throws RpcError {
        JsonObject help = server.find("liveHelpSessions", "id", sessionId);
        if (help != null && help.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()) {
            return "chat" + sessionId;
        }
        JsonObject session = server.find("chatSessions", "id", sessionId);
        if (session == null || !server.courseIds(user, "active").contains(session.get("IDKurs").getAsInt())) {
            throw new RpcError("No such chat session.");
        }
        return "chat" + session.get("id").getAsString();
    }

    /** The session id of a channel name the user may use, or an error. */
    private String checkChannel(JsonObject user, String channel) throws RpcError {
        if (channel == null || !channel.startsWith("chat")) {
            throw new RpcError("No such chat channel.");
        }
        return channel(user, channel.substring(4));
    }

    // AjaxChatServis.getChatSessions: optional data[params][0][IDKurs]; answers {"chatSessions":
    // [{"id", "naziv", "datum"}]}, the upcoming consultations of the user's active courses.
    private JsonElement getChatSessions(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        List<Integer> courses = server.courseIds(user, "active");
        String course = request.first("data[params][0][IDKurs]");
        LocalDateTime now = LocalDateTime.now();
        JsonArray sessions = new JsonArray();
        for (JsonElement element : server.table("chatSessions")) {
            JsonObject row = element.getAsJsonObject();
            int courseId = row.get("IDKurs").getAsInt();
            if (courses.contains(courseId) && (course == null || course.equals(String.valueOf(courseId)))
                    && LocalDateTime.parse(row.get("datum").getAsString(), DATE_TIME).isAfter(now)) {
                JsonObject session = new JsonObject();
                session.add("id", row.get("id"));
                session.add("naziv", row.get("naziv"));
                session.add("datum", row.get("datum"));
                sessions.add(session);
            }
        }
        JsonObject result = new JsonObject();
        result.add("chatSessions", sessions);
        return result;
    }

    // controller_ajaxchat.getChat: data[params][0][id] (session); answers the user's chat identity
    // in it: {"userID", "userName", "userRole" (1 student), "channel"}.
    private JsonElement getChat(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject result = new JsonObject();
        result.add("userID", user.get("ID"));
        result.addProperty("userName", user.get("Ime").getAsString() + " " + user.get("Prezime").getAsString());
        result.addProperty("userRole", 1);
        result.addProperty("channel", channel(user, request.first("data[params][0][id]")));
        return result;
    }

    // controller_ajaxchat.getMessages: data[params][0][channel], [userID]; answers {"messages":
    // [{"id", "userid", "username", "userrole", "channel", "text", "time"}]} in posting order.
    private JsonElement getMessages(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String channel = request.first("data[params][0][channel]");
        checkChannel(user, channel);
        JsonArray messages = new JsonArray();
        for (JsonElement element : server.table("chatMessages")) {
            if (channel.equals(element.getAsJsonObject().get("channel").getAsString())) {
                messages.add(element.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        return result;
    }

    // controller_ajaxchat.sendMessage: data[params][0][channel], [userID], [userName], [userRole],
    // [text]; adds the message to the channel and answers {"sent": 1}, or {"sent": 0,
    // "errorMessage"} for an empty text or another user's id.
    private JsonElement sendMessage(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String channel = request.first("data[params][0][channel]");
        checkChannel(user, channel);
        String text = request.first("data[params][0][text]");
        JsonObject result = new JsonObject();
        if (!user.get("ID").getAsString().equals(request.first("data[params][0][userID]"))) {
            result.addProperty("sent", 0);
            result.addProperty("errorMessage", "You can only post as yourself.");
            return result;
        }
        if (text == null || text.trim().isEmpty()) {
            result.addProperty("sent", 0);
            result.addProperty("errorMessage", "The message is empty.");
            return result;
        }
        addMessage(user, 1, channel, text);
        result.addProperty("sent", 1);
        return result;
    }

    /** Adds a message by the sender (role 1 a student, 2 an operator) to the channel, sent now. */
    private void addMessage(JsonObject sender, int role, String channel, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", server.nextId("chatMessages", "id"));
        message.add("userid", sender.get("ID"));
        message.addProperty("username", sender.get("Ime").getAsString() + " " + sender.get("Prezime").getAsString());
        message.addProperty("userrole", role);
        message.addProperty("channel", channel);
        message.addProperty("text", text);
        message.addProperty("time", LocalDateTime.now().format(DATE_TIME));
        server.table("chatMessages").add(message);
    }

    /** The first live help operator on duty, or null. */
    private JsonObject operatorOnDuty() {
        for (JsonElement element : server.table("liveHelpOperators")) {
            if (element.getAsJsonObject().get("Dezuran").getAsBoolean()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // AjaxChatServis.checkLiveHelp: answers {"operater": 1} while an operator is on duty, else 0.
    private JsonElement checkLiveHelp(Request request) throws RpcError {
        request.requireUser();
        JsonObject result = new JsonObject();
        result.addProperty("operater", operatorOnDuty() != null ? 1 : 0);
        return result;
    }

    // AjaxChatServis.setStatusUser: data[params][0][status], [id]. Status 0 asks for live help and
    // answers {"insertId"} of the new request; status 1 with that id confirms the chat the operator
    // opened and answers {"updated": 1}, or 0 for a request of another user or not yet taken.
    private JsonElement setStatusUser(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray requests = server.table("liveHelpRequests");
        JsonObject result = new JsonObject();
        if ("0".equals(request.first("data[params][0][status]"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", requests.size() + 1);
            row.add("IDKorisnik", user.get("ID"));
            row.addProperty("status", 0);
            row.addProperty("IDSesija", 0);
            requests.add(row);
            result.add("insertId", row.get("id"));
            return result;
        }
        JsonObject row = server.find("liveHelpRequests", "id", request.first("data[params][0][id]"));
        boolean taken = row != null && row.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                && row.get("IDSesija").getAsInt() > 0;
        if (taken) {
            row.addProperty("status", 1);
        }
        result.addProperty("updated", taken ? 1 : 0);
        return result;
    }

    // AjaxChatServis.zahtevJePrihvacen: answers {"IDSesija"} of the user's latest live help
    // request, 0 while no operator has taken it. An operator on duty takes a waiting request at
    // once: a chat session for the two opens, and the operator greets the user in its channel.
    private JsonElement zahtevJePrihvacen(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject latest = null;
        for (JsonElement element : server.table("liveHelpRequests")) {
            if (element.getAsJsonObject().get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()) {
                latest = element.getAsJsonObject();
            }
        }
        if (latest == null) {
            throw new RpcError("No live help request.");
        }
        JsonObject operator = operatorOnDuty();
        if (latest.get("IDSesija").getAsInt() == 0 && operator != null) {
            int id = Math.max(server.nextId("chatSessions", "id"), server.nextId("liveHelpSessions", "id"));
            JsonObject session = new JsonObject();
            session.addProperty("id", id);
            session.add("IDKorisnik", user.get("ID"));
            session.add("IDOperater", operator.get("ID"));
            server.table("liveHelpSessions").add(session);
            latest.addProperty("IDSesija", id);
            addMessage(operator, 2, "chat" + id, operator.get("Pozdrav").getAsString());
        }
        JsonObject result = new JsonObject();
        result.add("IDSesija", latest.get("IDSesija"));
        return result;
    }
}
