/*
 * The replacement server's methods for reading a lesson unit: the unit's text and elements (units,
 * unitElements) with the user's progress on it (unitViews, unitTime, elementViews, tlsTestHistory),
 * marking it viewed, the time the portal's time tracker reports for it, logging a watched video,
 * and the course teachers (teachers) and units a message can be written about.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class UnitMethods {

    /** Reading speed the expected reading time of a unit is worked out with, in words a minute. */
    private static final int WORDS_PER_MINUTE = 200;

    private final StubServer server;

    UnitMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonPregledKursa.getJedinicaInfo", this::getJedinicaInfo);
        server.register("JsonPregledKursa.setPregledanaJedinica", this::setPregledanaJedinica);
        server.register("JsonPregledPoruka.getDataForMessage", this::getDataForMessage);
        server.register("timeTracker.updateSpentTime", this::updateSpentTime);
        server.register("VideoKurseviServis.logWatchedVideo", this::logWatchedVideo);
    }

    /** Whether the table has a row of this user whose field equals the value. */
    static boolean has(StubServer server, String table, JsonObject user, String field, String value) {
        for (JsonObject row : server.rows(table, user)) {
            if (row.get(field).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The unit with this id in a course the user is enrolled in, or an error. */
    static JsonObject unit(StubServer server, JsonObject user, String id) throws RpcError {
        JsonObject unit = id == null ? null : server.find("units", "ID", id);
        JsonObject module = unit == null ? null : server.find("modules", "ID", unit.get("IDModul").getAsString());
        if (module == null || !has(server, "enrollments", user, "IDKurs", module.get("IDKurs").getAsString())) {
            throw new RpcError("No such unit.");
        }
        return unit;
    }

    /** The first teacher of the course, or null. */
    private JsonObject teacher(String courseId) {
        for (JsonElement element : server.table("teachers")) {
            if (element.getAsJsonObject().getAsJsonArray("Kursevi").contains(new JsonPrimitive(Integer.parseInt(courseId)))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // JsonPregledKursa.getJedinicaInfo: data[params][] = the unit id; answers {IDVoditelj,
    // vremeCitanja, ProvedenoVreme, BrojOtvaranja, nacin_pracenja_kursa, Opis[html], Elementi[]}:
    // the course's teacher (followed with a teacher, 2, when it has one), the expected reading time
    // and the time the user spent on it in seconds, how often the user finished reading it, and its
    // elements with whether the user watched each and the user's test history id of a test element.
    private JsonElement getJedinicaInfo(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject unit = unit(server, user, request.param(0));
        String unitId = unit.get("ID").getAsString();
        JsonObject teacher = teacher(server.find("modules", "ID", unit.get("IDModul").getAsString()).get("IDKurs").getAsString());
        String text = unit.get("Sadrzaj").getAsString();
        int spent = 0;
        int opened = 0;
        for (JsonElement element : server.table("unitTime")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && row.get("IDJedinica").getAsString().equals(unitId)) {
                spent += row.get("sekundi").getAsInt();
            }
        }
        for (JsonElement element : server.table("unitViews")) {
            JsonObject row = element.getAsJsonObject();
            opened += row.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && row.get("IDJedinica").getAsString().equals(unitId) ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("IDVoditelj", teacher == null ? 0 : teacher.get("ID").getAsInt());
        result.addProperty("vremeCitanja", text.replaceAll("<[^>]*>", " ").trim().split("\\s+").length * 60 / WORDS_PER_MINUTE);
        result.addProperty("ProvedenoVreme", spent);
        result.addProperty("BrojOtvaranja", opened);
        result.addProperty("nacin_pracenja_kursa", teacher == null ? 1 : 2);
        JsonArray content = new JsonArray();
        content.add(text);
        result.add("Opis", content);
        JsonArray elements = new JsonArray();
        for (JsonElement element : server.table("unitElements")) {
            JsonObject row = element.getAsJsonObject();
            if (!row.get("IDJedinica").getAsString().equals(unitId)) {
                continue;
            }
            JsonObject entry = row.deepCopy();
            entry.remove("IDJedinica");
            String link = row.get("link").getAsString();
            entry.addProperty("link", link.startsWith("/") ? request.base + link : link);
            entry.addProperty("jePregledan", has(server, "elementViews", user, "IDElement", row.get("ID").getAsString()));
            int history = 0;
            for (JsonElement test : server.table("tlsTestHistory")) {
                JsonObject attempt = test.getAsJsonObject();
                if (attempt.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && attempt.has("IDElement")
                        && attempt.get("IDElement").getAsString().equals(row.get("ID").getAsString())) {
                    history = attempt.get("ID").getAsInt();
                }
            }
            entry.addProperty("IDIstorijaElement", history);
            elements.add(entry);
        }
        result.add("Elementi", elements);
        return result;
    }

    // JsonPregledKursa.setPregledanaJedinica: data[params][] = the unit id; marks the unit as read
    // by the user (once).
    private JsonElement setPregledanaJedinica(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String unitId = unit(server, user, request.param(0)).get("ID").getAsString();
        if (!has(server, "unitViews", user, "IDJedinica", unitId)) {
            JsonObject view = new JsonObject();
            view.add("IDKorisnik", user.get("ID"));
            view.addProperty("IDJedinica", Integer.parseInt(unitId));
            server.table("unitViews").add(view);
        }
        return new JsonPrimitive(true);
    }

    // JsonPregledPoruka.getDataForMessage: answers what a message can be written about: the
    // teachers of the user's running courses, voditelj[{ID, Ime, IDKurs}], and those courses with
    // their modules and units, kursevi{<id>: {ID, Ime, moduli{<id>: {ID, ImeModula,
    // jedinice[{ID, ImeJedinice}]}}}}.
    private JsonElement getDataForMessage(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray teachers = new JsonArray();
        JsonObject courses = new JsonObject();
        for (int id : server.courseIds(user, "active")) {
            String courseId = String.valueOf(id);
            for (JsonElement teacherElement : server.table("teachers")) {
                JsonObject teacher = teacherElement.getAsJsonObject();
                if (teacher.getAsJsonArray("Kursevi").contains(new JsonPrimitive(Integer.parseInt(courseId)))) {
                    JsonObject row = new JsonObject();
                    row.add("ID", teacher.get("ID"));
                    row.addProperty("Ime", MailboxMethods.fullName(teacher));
                    row.addProperty("IDKurs", Integer.parseInt(courseId));
                    teachers.add(row);
                }
            }
            JsonObject modules = new JsonObject();
            for (JsonElement moduleElement : server.table("modules")) {
                JsonObject module = moduleElement.getAsJsonObject();
                if (!module.get("IDKurs").getAsString().equals(courseId)) {
                    continue;
                }
                JsonArray units = new JsonArray();
                for (JsonElement unitElement : server.table("units")) {
                    JsonObject unit = unitElement.getAsJsonObject();
                    if (unit.get("IDModul").getAsInt() == module.get("ID").getAsInt()) {
                        JsonObject row = new JsonObject();
                        row.add("ID", unit.get("ID"));
                        row.add("ImeJedinice", unit.get("Naziv"));
                        units.add(row);
                    }
                }
                JsonObject row = new JsonObject();
                row.add("ID", module.get("ID"));
                row.add("ImeModula", module.get("Naziv"));
                row.add("jedinice", units);
                modules.add(module.get("ID").getAsString(), row);
            }
            JsonObject course = new JsonObject();
            course.addProperty("ID", Integer.parseInt(courseId));
            course.add("Ime", server.find("courses", "IDKurs", courseId).get("Naziv"));
            course.add("moduli", modules);
            courses.add(courseId, course);
        }
        JsonObject result = new JsonObject();
        result.add("voditelj", teachers);
        result.add("kursevi", courses);
        return result;
    }

    // The portal's time tracker (index.php?c=timeTracker&f=updateSpentTime&pk=...): the cookie
    // timeTrack={"vreme": ms, "p_vIstorijaNastavnaJedinicaID": unit, ...} tells how long the user
    // read the unit; the time is added to what the user spent on it.
    private JsonElement updateSpentTime(Request request) throws RpcError {
        JsonObject user = server.sessions.get(request.first("pk"));
        String cookie = request.first("_COOKIE[timeTrack]");
        if (user == null || cookie == null) {
            throw new RpcError("Session expired. Please log in again.");
        }
        JsonObject timeTrack = JsonParser.parseString(cookie).getAsJsonObject();
        String unitId = unit(server, user, timeTrack.get("p_vIstorijaNastavnaJedinicaID").getAsString()).get("ID").getAsString();
        JsonObject row = new JsonObject();
        row.add("IDKorisnik", user.get("ID"));
        row.addProperty("IDJedinica", Integer.parseInt(unitId));
        row.addProperty("sekundi", timeTrack.get("vreme").getAsLong() / 1000);
        server.table("unitTime").add(row);
        return new JsonPrimitive(true);
    }

    // VideoKurseviServis.logWatchedVideo: data[params][IDIE] = a video element of a unit the user
    // may read; records that the user watched it (once), which getJedinicaInfo then reports.
    private JsonElement logWatchedVideo(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject element = server.find("unitElements", "ID", request.first("data[params][IDIE]"));
        unit(server, user, element == null ? null : element.get("IDJedinica").getAsString());
        String elementId = element.get("ID").getAsString();
        if (!has(server, "elementViews", user, "IDElement", elementId)) {
            JsonObject view = new JsonObject();
            view.add("IDKorisnik", user.get("ID"));
            view.addProperty("IDElement", Integer.parseInt(elementId));
            server.table("elementViews").add(view);
        }
        return new JsonPrimitive(true);
    }
}
