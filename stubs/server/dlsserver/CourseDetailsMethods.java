/*
 * The replacement server's methods for a course's details: its modules with their units and the
 * user's tests, tasks and assignments in them (modules, units, unitViews, obligations), its
 * repository and the links to download its files (repository, repositoryCategories, files), the
 * wall it shows (walls; WallMethods answers its posts) and its recorded lectures (liveClasses with
 * a stream).
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class CourseDetailsMethods {

    /** Where the repository's files lie; the app drops these six characters and asks for the rest under /downloads/. */
    private static final String FILES = "files/";

    private final StubServer server;

    CourseDetailsMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonPregledKursa.getCoursInfo", this::getCoursInfo);
        server.register("JsonRepozitorijum.getRepo", this::getRepo);
        server.register("JsonRepozitorijum.download", this::download);
        server.register("LiveClassServis.getArchivedLiveClasses", this::getArchivedLiveClasses);
    }

    /** The course's lectures that took place and were recorded (have a StreamName), newest first. */
    private static List<JsonObject> recorded(StubServer server, String courseId) {
        List<JsonObject> lectures = new ArrayList<>();
        for (JsonObject lecture : server.rows("liveClasses", "IDKurs", courseId)) {
            if (lecture.has("StreamName") && VideoMethods.playStatus(lecture) == VideoMethods.ENDED) {
                lectures.add(lecture);
            }
        }
        lectures.sort((a, b) -> b.get("DatumOdrzavanja").getAsString().compareTo(a.get("DatumOdrzavanja").getAsString()));
        return lectures;
    }

    /** The repository items of the course at module level (module 0: the course's own). */
    private static List<JsonObject> items(StubServer server, String courseId, String moduleId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : server.rows("repository", "IDKurs", courseId)) {
            if (item.get("IDModul").getAsString().equals(moduleId)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Adds what the course details show to a course list entry: whether the course has a
     * repository and recorded lectures, its wall, and whether a certificate can be requested
     * (completed, and the course has one).
     */
    static void describe(StubServer server, JsonObject enrollment, JsonObject entry) {
        String courseId = enrollment.get("IDKurs").getAsString();
        entry.addProperty("hasRepo", !items(server, courseId, "0").isEmpty());
        entry.addProperty("hasArchive", !recorded(server, courseId).isEmpty());
        JsonObject wall = server.find("walls", "IDKurs", courseId);
        if (wall != null) {
            JsonObject wallData = new JsonObject();
            wallData.addProperty("prikazi_wall", true);
            wallData.add("courseID", wall.get("IDKurs"));
            wallData.add("wallID", wall.get("IDWall"));
            entry.add("wall_data", wallData);
        }
        entry.addProperty("MozeDaZatraziSetifikatZaKompletiranKurs", entry.get("completed").getAsInt() == 1
                && server.find("courseCertificates", "IDKurs", courseId) != null ? 1 : 0);
    }

    /** The session user's enrollment with this id (the app's course history id), or an error. */
    private JsonObject enrollment(Request request, String id) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject enrollment = server.find("enrollments", "ID", id);
        if (enrollment == null || enrollment.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
            throw new RpcError("No such course.");
        }
        return enrollment;
    }

    // JsonPregledKursa.getCoursInfo: data[params][] = the enrollment id; answers the course's
    // modules [{ID, Naziv, Opis, hasRepo, jediniceModula[{jedinicaID, jedinicaNaziv,
    // jedinicaBrojOtvaranja}], test[], assignment[], task[]}]: its units with how often the user
    // opened each, and the user's obligations in the module (status 0 open, 1 done).
    private JsonElement getCoursInfo(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject enrollment = enrollment(request, request.param(0));
        JsonArray result = new JsonArray();
        for (JsonObject module : server.rows("modules", "IDKurs", enrollment.get("IDKurs").getAsString())) {
            String moduleId = module.get("ID").getAsString();
            JsonObject entry = new JsonObject();
            entry.add("ID", module.get("ID"));
            entry.add("Naziv", module.get("Naziv"));
            entry.add("Opis", module.get("Opis"));
            entry.addProperty("hasRepo", !items(server, enrollment.get("IDKurs").getAsString(), moduleId).isEmpty());
            JsonArray units = new JsonArray();
            for (JsonObject unit : server.rows("units", "IDModul", moduleId)) {
                JsonObject row = new JsonObject();
                row.add("jedinicaID", unit.get("ID"));
                row.add("jedinicaNaziv", unit.get("Naziv"));
                int opened = 0;
                for (JsonObject view : server.rows("unitViews", "IDJedinica", unit.get("ID").getAsString())) {
                    opened += view.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() ? 1 : 0;
                }
                row.addProperty("jedinicaBrojOtvaranja", opened);
                units.add(row);
            }
            entry.add("jediniceModula", units);
            JsonArray tests = new JsonArray();
            JsonArray assignments = new JsonArray();
            JsonArray tasks = new JsonArray();
            for (JsonObject obligation : server.rows("obligations", "IDModul", moduleId)) {
                if (obligation.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("naziv", obligation.get("naziv"));
                row.add("status", obligation.get("Zavrsena"));
                switch (obligation.get("Tip").getAsString()) {
                    case "test":
                        row.add("id", obligation.get("ID"));
                        row.add("IDIstorijaTestoviModul", obligation.get("ID"));
                        row.add("IDIKST", obligation.get("ID"));
                        row.addProperty("vrstaTesta", obligation.has("vrstaTesta") ? obligation.get("vrstaTesta").getAsInt() : 1);
                        row.addProperty("link", "");
                        row.addProperty("otvaran", 0);
                        row.add("zavrsen", obligation.get("Zavrsena"));
                        row.addProperty("osvojeno", obligation.has("osvojeno") ? obligation.get("osvojeno").getAsInt() : 0);
                        tests.add(row);
                        break;
                    case "assignment":
                        row.add("IDIstorijaAssignment", obligation.get("ID"));
                        row.addProperty("jePrihvacen", false);
                        assignments.add(row);
                        break;
                    default:
                        row.add("IDIStorijaTask", obligation.get("ID"));
                        tasks.add(row);
                }
            }
            entry.add("test", tests);
            entry.add("assignment", assignments);
            entry.add("task", tasks);
            result.add(entry);
        }
        return result;
    }

    // JsonRepozitorijum.getRepo: data[params][] = the enrollment id, the module id (0 for the
    // course's own repository); answers the items grouped by category [{id, naziv, opis,
    // repozitorijumi[{id, naziv, opis, ekstenzija, putanja, thumb, id_repozitorijum_kategorija,
    // id_modul, id_kurs}]}].
    private JsonElement getRepo(Request request) throws RpcError {
        JsonObject enrollment = enrollment(request, request.param(0));
        List<JsonObject> items = items(server, enrollment.get("IDKurs").getAsString(), request.param(1));
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("repositoryCategories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray elements = new JsonArray();
            for (JsonObject item : items) {
                if (item.get("kategorija").getAsInt() == category.get("id").getAsInt()) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "naziv", "opis", "ekstenzija"}) {
                        row.add(key, item.get(key));
                    }
                    row.addProperty("putanja", item.has("putanja") ? item.get("putanja").getAsString() : "");
                    row.addProperty("thumb", item.has("thumb") ? item.get("thumb").getAsString() : "");
                    row.add("id_repozitorijum_kategorija", item.get("kategorija"));
                    row.add("id_modul", item.get("IDModul"));
                    row.add("id_kurs", item.get("IDKurs"));
                    elements.add(row);
                }
            }
            if (elements.size() > 0) {
                category.add("repozitorijumi", elements);
                result.add(category);
            }
        }
        return result;
    }

    // JsonRepozitorijum.download: data[params][] = a repository item id of a course the user is
    // enrolled in; answers {filePath, fileName, hasHttp false}: where the file lies, which the app
    // asks for under /downloads/.
    private JsonElement download(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject item = server.find("repository", "id", request.param(0));
        boolean enrolled = false;
        for (JsonObject enrollment : server.rows("enrollments", "IDKorisnik", user.get("ID").getAsString())) {
            enrolled |= item != null && enrollment.get("IDKurs").getAsInt() == item.get("IDKurs").getAsInt();
        }
        if (!enrolled) {
            throw new RpcError("No such file.");
        }
        String file = item.get("datoteka").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("filePath", FILES + file);
        result.addProperty("fileName", file.substring(file.lastIndexOf('/') + 1));
        result.addProperty("hasHttp", false);
        return result;
    }

    // LiveClassServis.getArchivedLiveClasses: data[params][0][kursIliSeminar] (-2 for a course),
    // data[params][0][idKursa]; answers the course's recorded lectures [{ID, Naziv, "Naziv
    // kursa", Opis, StreamName, "Datum kreiranja"}].
    private JsonElement getArchivedLiveClasses(Request request) throws RpcError {
        request.requireUser();
        String courseId = request.first("data[params][0][idKursa]");
        JsonObject course = server.find("courses", "IDKurs", courseId);
        if (course == null) {
            throw new RpcError("No such course.");
        }
        JsonArray result = new JsonArray();
        for (JsonObject lecture : recorded(server, courseId)) {
            JsonObject row = new JsonObject();
            row.add("ID", lecture.get("ID"));
            row.add("Naziv", lecture.get("Naziv"));
            row.add("Naziv kursa", course.get("Naziv"));
            row.add("Opis", lecture.get("Opis"));
            row.add("StreamName", lecture.get("StreamName"));
            row.add("Datum kreiranja", lecture.get("DatumOdrzavanja"));
            result.add(row);
        }
        return result;
    }
}
