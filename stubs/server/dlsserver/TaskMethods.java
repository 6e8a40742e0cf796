/*
 * The replacement server's methods for the user's tasks (TaskServis) and assignments
 * (AssignmentServis): the text of one, saving an answer to it, attaching a file (kept in the files
 * table, where its link leads) and deleting it, and sending it, which marks the obligation done
 * (obligations with taskWork / assignmentWork). A sent one can no longer be changed.
 */
package dlsserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class TaskMethods {

    private final StubServer server;

    TaskMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("TaskServis.vratiTask", request -> task(request, "data[params][0][IDIstorijaTask]"));
        server.register("TaskServis.zapamtiIzmene", request -> save(request, "taskWork", "IDIstorijaTask", false));
        server.register("TaskServis.posaljiTask", request -> save(request, "taskWork", "IDIstorijaTask", true));
        server.register("TaskServis.uploadFile", request -> upload(request, "taskWork"));
        server.register("TaskServis.obrisiFajl", request -> delete(request, "taskWork", "IDIstorijaTask"));
        server.register("AssignmentServis.vratiAssignment", request -> assignment(work(request, "assignmentWork", "data[params][0][IDIstorijaAssignment]")));
        server.register("AssignmentServis.zapamtiIzmene", request -> save(request, "assignmentWork", "IDIstorijaAssignment", false));
        server.register("AssignmentServis.posaljiAssignment", request -> save(request, "assignmentWork", "IDIstorijaAssignment", true));
        server.register("AssignmentServis.uploadFile", request -> upload(request, "assignmentWork"));
        server.register("AssignmentServis.obrisiFajl", request -> delete(request, "assignmentWork", "IDIstorijaAssignment"));
    }

    /** The user's work on the obligation with the id under this key, or an error. */
    private JsonObject work(Request request, String table, String key) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject obligation = server.find("obligations", "ID", request.first(key));
        JsonObject work = server.find(table, "ID", request.first(key));
        if (obligation == null || work == null || obligation.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
            throw new RpcError("No such obligation.");
        }
        return work;
    }

    /** Whether the obligation the work belongs to has been sent (is done). */
    private boolean sent(JsonObject work) {
        return server.find("obligations", "ID", work.get("ID").getAsString()).get("Zavrsena").getAsInt() == 1;
    }

    // TaskServis.vratiTask: data[params][0][IDIstorijaTask]; answers {istorija_task{naziv, opis,
    // odgovor, nazivFajla, velicinaFajla, status}}, status 1 once sent.
    private JsonElement task(Request request, String key) throws RpcError {
        JsonObject work = work(request, "taskWork", key);
        JsonObject task = new JsonObject();
        task.add("naziv", server.find("obligations", "ID", work.get("ID").getAsString()).get("naziv"));
        for (String field : new String[]{"opis", "odgovor", "nazivFajla", "velicinaFajla"}) {
            task.add(field, work.get(field));
        }
        task.addProperty("status", sent(work) ? 1 : 0);
        JsonObject result = new JsonObject();
        result.add("istorija_task", task);
        return result;
    }

    // AssignmentServis.vratiAssignment: data[params][0][IDIstorijaAssignment]; answers
    // {istorija_assignment{nazivAssignmenta, pitanje, odgovor, status, prihvacen, fajlNaziv,
    // fajlVelicina, linkFajla, IDIAssignment}}: status 0 once sent (waiting for the teacher), 1
    // while it is being worked on; prihvacen 1 once the teacher accepted it.
    private JsonElement assignment(JsonObject work) {
        JsonObject assignment = new JsonObject();
        assignment.add("nazivAssignmenta", server.find("obligations", "ID", work.get("ID").getAsString()).get("naziv"));
        assignment.add("pitanje", work.get("pitanje"));
        assignment.add("odgovor", work.get("odgovor"));
        assignment.addProperty("status", sent(work) ? 0 : 1);
        assignment.add("prihvacen", work.get("prihvacen"));
        assignment.add("fajlNaziv", work.get("nazivFajla"));
        assignment.add("fajlVelicina", work.get("velicinaFajla"));
        assignment.addProperty("linkFajla", work.has("putanja") ? work.get("putanja").getAsString() : "");
        assignment.add("IDIAssignment", work.get("ID"));
        JsonObject result = new JsonObject();
        result.add("istorija_assignment", assignment);
        return result;
    }

    /** The reply to a save or send: the task's or assignment's record as vratiTask / vratiAssignment gives it. */
    private JsonElement record(Request request, String table, JsonObject work) throws RpcError {
        return table.equals("taskWork") ? ((JsonObject) task(request, "data[params][0][IDIstorijaTask]")).get("istorija_task")
                : ((JsonObject) assignment(work)).get("istorija_assignment");
    }

    // TaskServis / AssignmentServis zapamtiIzmene and posaljiTask / posaljiAssignment:
    // data[params][0][txtContent] and the id; keeps the answer, and sending also marks the
    // obligation done. A sent one can't be changed, and an empty answer can't be sent.
    private JsonElement save(Request request, String table, String key, boolean send) throws RpcError {
        JsonObject work = work(request, table, "data[params][0][" + key + "]");
        String answer = request.first("data[params][0][txtContent]");
        if (sent(work)) {
            throw new RpcError("It has already been sent.");
        }
        if (send && (answer == null || answer.isEmpty())) {
            throw new RpcError("Please write an answer before sending.");
        }
        work.addProperty("odgovor", answer == null ? "" : answer);
        if (send) {
            server.find("obligations", "ID", work.get("ID").getAsString()).addProperty("Zavrsena", 1);
        }
        return record(request, table, work);
    }

    // TaskServis / AssignmentServis uploadFile: multipart with params = the id, licence = ",<pk>"
    // and the file part "textfile"; keeps the file (it replaces one attached before) and answers
    // {fileExists: whether one was attached before, uploaded: 1}.
    private JsonElement upload(Request request, String table) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject work = server.find(table, "ID", request.first("params"));
        JsonObject obligation = server.find("obligations", "ID", request.first("params"));
        if (work == null || obligation == null || obligation.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt() || sent(work)) {
            throw new RpcError("The file can't be attached.");
        }
        JsonObject upload = request.file("textfile");
        if (upload == null) {
            throw new RpcError("No file was sent.");
        }
        boolean existed = work.has("putanja");
        if (existed) {
            server.table("files").remove(server.find("files", "path", work.get("putanja").getAsString()));
        }
        String name = upload.get("name").getAsString();
        String path = "/dl/usersfiles/" + user.get("ID").getAsString() + "/" + table + "/" + work.get("ID").getAsString() + "/" + name;
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.add("type", upload.get("type"));
        file.add("base64", upload.get("base64"));
        server.table("files").add(file);
        work.addProperty("putanja", path);
        work.addProperty("nazivFajla", name);
        work.addProperty("velicinaFajla", Base64.getDecoder().decode(upload.get("base64").getAsString()).length);
        JsonObject result = new JsonObject();
        result.addProperty("fileExists", existed);
        result.addProperty("uploaded", 1);
        return result;
    }

    // TaskServis / AssignmentServis obrisiFajl: data[params][0][<id key>]; removes the attached
    // file and answers {deleted: 1}, or {deleted: 0, errorMessage} when there is none.
    private JsonElement delete(Request request, String table, String key) throws RpcError {
        JsonObject work = work(request, table, "data[params][0][" + key + "]");
        if (sent(work)) {
            throw new RpcError("It has already been sent.");
        }
        JsonObject result = new JsonObject();
        if (!work.has("putanja")) {
            result.addProperty("deleted", 0);
            result.addProperty("errorMessage", "There is no file to delete.");
            return result;
        }
        server.table("files").remove(server.find("files", "path", work.remove("putanja").getAsString()));
        work.addProperty("nazivFajla", "");
        work.addProperty("velicinaFajla", 0);
        result.addProperty("deleted", 1);
        return result;
    }
}
