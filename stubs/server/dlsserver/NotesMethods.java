/*
 * The replacement server's notes methods: the courses the user has notes in, a course's notes, and
 * adding (from a lesson unit), changing and deleting a note. Notes live in the notes table, one row
 * per note of a user on a unit; a new note takes its unit's and module's names from the course
 * model's units {ID, IDModul, Naziv} and modules {ID, IDKurs, Naziv} tables.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class NotesMethods {

    private final StubServer server;

    NotesMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("NotesService.GetCoursesWithNotes", this::getCoursesWithNotes);
        server.register("NotesService.getAllNotesByUser", this::getAllNotesByUser);
        server.register("NotesService.insertNote", this::insertNote);
        server.register("NotesService.updateNote", this::updateNote);
        server.register("NotesService.deleteNote", this::deleteNote);
    }

    /** The user's note whose field has the value, or null. */
    private JsonObject note(JsonObject user, String field, String value) {
        for (JsonElement element : server.table("notes")) {
            JsonObject note = element.getAsJsonObject();
            if (note.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                    && note.get(field).getAsString().equals(value)) {
                return note;
            }
        }
        return null;
    }

    private String courseName(JsonElement courseId) {
        JsonObject course = server.find("courses", "IDKurs", courseId.getAsString());
        return course == null ? "" : course.get("Naziv").getAsString();
    }

    // NotesService.GetCoursesWithNotes: the courses the user has notes in, [{ID (course id), Kurs,
    // Broj (how many notes)}], in the order of their first note.
    private JsonElement getCoursesWithNotes(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        Map<String, JsonObject> courses = new LinkedHashMap<>();
        for (JsonElement element : server.table("notes")) {
            JsonObject note = element.getAsJsonObject();
            if (note.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()) {
                JsonObject course = courses.computeIfAbsent(note.get("KursID").getAsString(), id -> {
                    JsonObject row = new JsonObject();
                    row.add("ID", note.get("KursID"));
                    row.addProperty("Kurs", courseName(note.get("KursID")));
                    row.addProperty("Broj", 0);
                    return row;
                });
                course.addProperty("Broj", course.get("Broj").getAsInt() + 1);
            }
        }
        JsonArray result = new JsonArray();
        courses.values().forEach(result::add);
        return result;
    }

    // NotesService.getAllNotesByUser: data[params][0][ID] = course id; the user's notes of that
    // course, [{NotesID, KursID, Kurs, Modul, Jedinica, Sadrzaj}].
    private JsonElement getAllNotesByUser(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("notes")) {
            JsonObject note = element.getAsJsonObject();
            if (note.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                    && note.get("KursID").getAsString().equals(request.first("data[params][0][ID]"))) {
                JsonObject row = note.deepCopy();
                row.remove("IDKorisnik");
                row.remove("IDJedinica");
                row.addProperty("Kurs", courseName(note.get("KursID")));
                result.add(row);
            }
        }
        return result;
    }

    // NotesService.insertNote: data[params][0][IDJedinica] = unit, [Note] = text. The user keeps
    // one note per unit: an existing one takes the new text, else the unit's note is added.
    private JsonElement insertNote(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String unitId = request.first("data[params][0][IDJedinica]");
        String text = request.first("data[params][0][Note]");
        if (text == null || text.trim().isEmpty()) {
            throw new RpcError("The note is empty.");
        }
        JsonObject note = note(user, "IDJedinica", unitId);
        if (note == null) {
            JsonObject unit = server.find("units", "ID", unitId);
            JsonObject module = unit == null ? null : server.find("modules", "ID", unit.get("IDModul").getAsString());
            if (module == null) {
                throw new RpcError("No such unit.");
            }
            note = new JsonObject();
            note.addProperty("NotesID", server.nextId("notes", "NotesID"));
            note.add("IDKorisnik", user.get("ID"));
            note.addProperty("IDJedinica", Integer.parseInt(unitId));
            note.add("KursID", module.get("IDKurs"));
            note.add("Modul", module.get("Naziv"));
            note.add("Jedinica", unit.get("Naziv"));
            server.table("notes").add(note);
        }
        note.addProperty("Sadrzaj", text);
        return new JsonPrimitive(true);
    }

    // NotesService.updateNote: data[params][0][NotesID] (and [IDKurs]), the form field txtNotes;
    // replaces the text of the user's note.
    private JsonElement updateNote(Request request) throws RpcError {
        JsonObject note = note(request.requireUser(), "NotesID", request.first("data[params][0][NotesID]"));
        String text = request.first("txtNotes");
        if (note == null) {
            throw new RpcError("No such note.");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new RpcError("The note is empty.");
        }
        note.addProperty("Sadrzaj", text);
        return new JsonPrimitive(true);
    }

    // NotesService.deleteNote: data[params][0][ID] = note id; removes the user's note.
    private JsonElement deleteNote(Request request) throws RpcError {
        JsonObject note = note(request.requireUser(), "NotesID", request.first("data[params][0][ID]"));
        if (note == null) {
            throw new RpcError("No such note.");
        }
        server.table("notes").remove(note);
        return new JsonPrimitive(true);
    }
}
