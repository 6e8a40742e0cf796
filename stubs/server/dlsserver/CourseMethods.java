/*
 * The replacement server's methods for the course list: the user's active courses (running and
 * paused enrollments) and inactive ones (expired enrollments), from the courses and enrollments
 * tables.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class CourseMethods {

    static final long DAY = 86400;
    /** Length of a course run in days; an enrollment whose dates no change has set has dates that follow its status. */
    private static final int DURATION_DAYS = 90;

    private final StubServer server;

    CourseMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonPregledKursa.getActiveCourses", request -> courses(request, "active", "paused"));
        server.register("JsonPregledKursa.getInactiveCourses", request -> courses(request, "expired"));
    }

    /** The enrollment's start in epoch seconds: the one set by its last change, else by its Status. */
    static long start(JsonObject enrollment, long now) {
        return enrollment.has("DatumPocetka") ? enrollment.get("DatumPocetka").getAsLong()
                : enrollment.get("Status").getAsString().equals("expired") ? now - (DURATION_DAYS + 30) * DAY : now - 30 * DAY;
    }

    /** The enrollment's end in epoch seconds: the one set by its last change, else DURATION_DAYS after its start. */
    static long end(JsonObject enrollment, long now) {
        return enrollment.has("DatumZavrsetka") ? enrollment.get("DatumZavrsetka").getAsLong() : start(enrollment, now) + DURATION_DAYS * DAY;
    }

    /** The days a paused enrollment has left: those its pause kept, else 60. */
    static int daysLeft(JsonObject enrollment) {
        return enrollment.has("trajanjeDana") ? enrollment.get("trajanjeDana").getAsInt() : DURATION_DAYS - 30;
    }

    // JsonPregledKursa.getActiveCourses / getInactiveCourses: one entry per enrollment of the
    // session's user whose Status is one of the given ones: the course (IDKurs, Naziv, Opis,
    // TipKursa), the enrollment id as ID, and its dates in epoch seconds. Unless a pause,
    // activation or extension set them, a running course started 30 days ago and ends in 60; a
    // paused one has no set start date ("JeOdredjenDatumPocetka" false) and keeps its remaining days
    // in trajanjeDana; an expired one ended 30 days ago.
    private JsonElement courses(Request request, String... statuses) throws RpcError {
        JsonObject user = request.requireUser();
        long now = System.currentTimeMillis() / 1000;
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("enrollments")) {
            JsonObject enrollment = element.getAsJsonObject();
            String status = enrollment.get("Status").getAsString();
            if (enrollment.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()
                    || !java.util.Arrays.asList(statuses).contains(status)) {
                continue;
            }
            JsonObject course = server.find("courses", "IDKurs", enrollment.get("IDKurs").getAsString());
            if (course == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("IDKurs", course.get("IDKurs"));
            entry.add("ID", enrollment.get("ID"));
            entry.add("Naziv", course.get("Naziv"));
            entry.add("Opis", course.get("Opis"));
            entry.add("TipKursa", course.get("TipKursa"));
            entry.addProperty("OsvojenoKredita", 0);
            entry.addProperty("ProcenatPredjenogGradiva", 0);
            entry.addProperty("OmoguciPauziranje", status.equals("active") ? 1 : 0);
            entry.addProperty("OmoguciProduzenje", enrollment.has("OmoguciProduzenje") ? enrollment.get("OmoguciProduzenje").getAsInt() : 0);
            boolean paused = status.equals("paused");
            entry.addProperty("DatumPocetka", paused ? 0 : start(enrollment, now));
            entry.addProperty("DatumZavrsetka", paused ? 0 : end(enrollment, now));
            entry.addProperty("JeOdredjenDatumPocetka", !paused);
            entry.addProperty("trajanjeDana", paused ? daysLeft(enrollment) : DURATION_DAYS);
            entry.addProperty("completed", enrollment.has("Zavrsen") ? enrollment.get("Zavrsen").getAsInt() : 0);
            CourseDetailsMethods.describe(server, enrollment, entry);
            result.add(entry);
        }
        return result;
    }
}
