/*
 * The replacement server's mailbox methods: the messages of one of the user's folders, one
 * message's text (which marks it read) and deleting a message from the user's folder.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class MailboxMethods {

    private final StubServer server;

    MailboxMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonPregledPoruka.getPorukeTip", this::getPorukeTip);
        server.register("JsonPregledPoruka.getPorukaCollection", this::getPorukaCollection);
        server.register("JsonPregledPoruka.deleteMessage", this::deleteMessage);
    }

    /** The session user's message with this id, or an error. */
    private JsonObject message(JsonObject user, String id) throws RpcError {
        for (JsonElement element : server.table("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                    && message.get("ID").getAsString().equals(id)) {
                return message;
            }
        }
        throw new RpcError("No such message.");
    }

    // JsonPregledPoruka.getPorukeTip: data[params][] = folder (0 inbox, 1 sent, ...); answers the
    // user's messages of that folder, newest first, without their text (getPorukaCollection gives it).
    private JsonElement getPorukeTip(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String folder = request.param(0);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : server.table("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                    && message.get("Folder").getAsString().equals(folder)) {
                JsonObject row = message.deepCopy();
                row.remove("IDKorisnik");
                row.remove("Folder");
                row.remove("Sadrzaj");
                messages.add(row);
            }
        }
        messages.sort((a, b) -> b.get("DatumSlanja").getAsString().compareTo(a.get("DatumSlanja").getAsString()));
        JsonArray result = new JsonArray();
        messages.forEach(result::add);
        return result;
    }

    // JsonPregledPoruka.getPorukaCollection: data[params][] = message id; answers
    // [{ID, Sadrzaj, JeSistemska}] and marks the message read.
    private JsonElement getPorukaCollection(Request request) throws RpcError {
        JsonObject message = message(request.requireUser(), request.param(0));
        message.addProperty("jeProcitana", true);
        JsonObject row = new JsonObject();
        row.add("ID", message.get("ID"));
        row.add("Sadrzaj", message.get("Sadrzaj"));
        row.addProperty("JeSistemska", message.has("JeSistemska") ? message.get("JeSistemska").getAsString() : "0");
        JsonArray result = new JsonArray();
        result.add(row);
        return result;
    }

    // JsonPregledPoruka.deleteMessage: data[params][data][0][message_id] (and [tip]); removes the
    // message from the user's folder.
    private JsonElement deleteMessage(Request request) throws RpcError {
        JsonObject message = message(request.requireUser(), request.first("data[params][data][0][message_id]"));
        server.table("messages").remove(message);
        return new JsonPrimitive(true);
    }
}
