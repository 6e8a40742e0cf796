/*
 * The replacement server's support methods: an e-mail to the support team and the manuals of the
 * user's group.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class SupportMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer server;

    SupportMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("KontaktServis.sendEmailToSupport", this::sendEmailToSupport);
        server.register("UputstvaServis.vratiUputstvaZaGrupu", this::vratiUputstvaZaGrupu);
    }

    // KontaktServis.sendEmailToSupport: data[params][] x4 = subject, text, type (1 information,
    // 2 suggestion, 3 technical support), platform. Keeps the e-mail, from the user's address, in
    // the support inbox and answers it back as {type, subject, message}.
    private JsonElement sendEmailToSupport(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String subject = request.param(0);
        String text = request.param(1);
        String type = request.param(2);
        if (subject == null || subject.trim().isEmpty() || text == null || text.trim().isEmpty()) {
            throw new RpcError("The subject and the text are required.");
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw new RpcError("Unknown message type.");
        }
        JsonArray table = server.table("supportEmails");
        JsonObject email = new JsonObject();
        email.addProperty("ID", table.size() + 1);
        email.add("From", user.get("Email"));
        email.addProperty("Tip", Integer.parseInt(type));
        email.addProperty("Naslov", subject);
        email.addProperty("Tekst", text);
        email.addProperty("Platforma", request.param(3));
        email.addProperty("Datum", LocalDateTime.now().format(DATE_TIME));
        table.add(email);
        JsonObject result = new JsonObject();
        result.add("type", email.get("Tip"));
        result.addProperty("subject", subject);
        result.addProperty("message", text);
        return result;
    }

    // UputstvaServis.vratiUputstvaZaGrupu: answers {"uputstva": [{naziv, file}]}, the manuals of the
    // user's group with their download address on this server.
    private JsonElement vratiUputstvaZaGrupu(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        int group = user.getAsJsonObject("profil").get("IDGrupa").getAsInt();
        JsonArray manuals = new JsonArray();
        for (JsonElement element : server.table("manuals")) {
            JsonObject manual = element.getAsJsonObject();
            if (manual.get("IDGrupa").getAsInt() == group) {
                JsonObject row = new JsonObject();
                row.add("naziv", manual.get("naziv"));
                row.addProperty("file", request.base + manual.get("path").getAsString());
                manuals.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.add("uputstva", manuals);
        return result;
    }
}
