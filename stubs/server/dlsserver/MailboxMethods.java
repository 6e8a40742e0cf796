/*
 * The replacement server's mailbox methods: the messages of one of the user's folders, one
 * message's text (which marks it read), deleting a message from the user's folder, the courses and
 * teachers a message can go to, uploading files to attach and sending a message.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class MailboxMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer server;

    MailboxMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonPregledPoruka.getPorukeTip", this::getPorukeTip);
        server.register("JsonPregledPoruka.getPorukaCollection", this::getPorukaCollection);
        server.register("JsonPregledPoruka.deleteMessage", this::deleteMessage);
        server.register("JsonFileService.upload", this::upload);
        server.register("JsonPregledPoruka.sendMessage", this::sendMessage);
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

    // JsonPregledPoruka.getPorukeTip: data[params][] = folder (0 inbox, 1 sent, 3 drafts, 4 system);
    // answers the user's messages of that folder, newest first, without their text
    // (getPorukaCollection gives it). Only the folders of her own messages (sent, drafts) name the
    // recipient in "To"; the others name the sender in "From" alone. A course message carries its
    // course as "course" {id, name}, which a reply goes to.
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
                if (!folder.equals("1") && !folder.equals("3")) {
                    row.remove("To");
                }
                JsonObject course = server.find("courses", "Naziv", message.get("Kurs").getAsString());
                if (course != null) {
                    JsonObject summary = new JsonObject();
                    summary.add("id", course.get("IDKurs"));
                    summary.add("name", course.get("Naziv"));
                    row.add("course", summary);
                }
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

    /** The courses the user is actively enrolled in, by id. */
    private List<JsonObject> activeCourses(JsonObject user) {
        List<JsonObject> courses = new ArrayList<>();
        for (int id : server.courseIds(user, "active")) {
            JsonObject course = server.find("courses", "IDKurs", String.valueOf(id));
            if (course != null) {
                courses.add(course);
            }
        }
        return courses;
    }

    /** The teacher with this id who teaches the course, or null. */
    private JsonObject teacher(int id, int course) {
        JsonObject teacher = server.find("teachers", "ID", String.valueOf(id));
        return teacher != null && teacher.getAsJsonArray("Kursevi").contains(new JsonPrimitive(course)) ? teacher : null;
    }

    static String fullName(JsonObject person) {
        return person.get("Ime").getAsString() + " " + person.get("Prezime").getAsString();
    }

    // JsonFileService.upload: multipart file parts "messageFiles[]"; stores each file for the user
    // and answers [{id, fullpath, type}], whose ids sendMessage takes.
    private JsonElement upload(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        if (request.files.isEmpty()) {
            throw new RpcError("No file was uploaded.");
        }
        JsonArray table = server.table("messageFiles");
        JsonArray result = new JsonArray();
        for (JsonObject file : request.files) {
            int id = table.size() + 1;
            JsonObject stored = file.deepCopy();
            stored.addProperty("id", id);
            stored.add("IDKorisnik", user.get("ID"));
            stored.addProperty("fullpath", "/dl/usersfiles/" + user.get("ID").getAsString() + "/messages/" + id + "/" + file.get("name").getAsString());
            table.add(stored);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.add("fullpath", stored.get("fullpath"));
            row.add("type", file.get("type"));
            result.add(row);
        }
        return result;
    }

    // JsonPregledPoruka.sendMessage: data[params][] x9 in the order the app sends them: teacher id,
    // course id, "", "", subject, text, 0, id of the message replied to, uploaded file ids ("3, 7").
    // A reply (teacher and course 0) goes to the sender of the original message, in its course.
    // Stores the message in the user's sent folder and in the teacher's inbox; answers {"PorukaID"}.
    private JsonElement sendMessage(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        int teacherId = Integer.parseInt(request.param(0));
        int courseId = Integer.parseInt(request.param(1));
        String subject = request.param(4);
        String text = request.param(5);
        int originalId = Integer.parseInt(request.param(7));
        String course = null;
        if (teacherId == 0 && originalId != 0) {
            JsonObject original = message(user, String.valueOf(originalId));
            JsonObject sender = null;
            for (JsonElement element : server.table("teachers")) {
                if (fullName(element.getAsJsonObject()).equals(original.get("From").getAsString())) {
                    sender = element.getAsJsonObject();
                }
            }
            if (sender == null) {
                throw new RpcError("This message cannot be answered.");
            }
            teacherId = sender.get("ID").getAsInt();
            course = original.get("Kurs").getAsString();
        } else {
            for (JsonObject active : activeCourses(user)) {
                if (active.get("IDKurs").getAsInt() == courseId && teacher(teacherId, courseId) != null) {
                    course = active.get("Naziv").getAsString();
                }
            }
            if (course == null) {
                throw new RpcError("Choose a teacher of one of your courses.");
            }
        }
        JsonArray files = new JsonArray();
        for (String id : request.param(8).split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject file = server.find("messageFiles", "id", id.trim());
                if (file == null || file.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
                    throw new RpcError("No such file.");
                }
                files.add(file.get("id"));
            }
        }
        JsonObject teacher = server.find("teachers", "ID", String.valueOf(teacherId));
        JsonArray table = server.table("messages");
        int id = server.nextId("messages", "ID");
        String now = LocalDateTime.now().format(DATE_TIME);
        JsonObject sent = new JsonObject();
        sent.addProperty("ID", id);
        sent.add("IDKorisnik", user.get("ID"));
        sent.addProperty("Folder", 1);
        sent.addProperty("From", fullName(user));
        sent.addProperty("To", fullName(teacher));
        sent.addProperty("Naslov", subject);
        sent.addProperty("Sadrzaj", text);
        sent.addProperty("DatumSlanja", now);
        sent.addProperty("Kurs", course);
        sent.addProperty("jeProcitana", true);
        sent.add("Prilozi", files);
        table.add(sent);
        JsonObject received = sent.deepCopy();
        received.addProperty("ID", id + 1);
        received.addProperty("IDKorisnik", teacherId);
        received.addProperty("Folder", 0);
        received.addProperty("jeProcitana", false);
        table.add(received);
        JsonObject result = new JsonObject();
        result.addProperty("PorukaID", id);
        return result;
    }
}
