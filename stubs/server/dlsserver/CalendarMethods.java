/*
 * The replacement server's methods for the calendars and the study plan: the user's open tests,
 * tasks and assignments by day (obligations), the lecturer and room images of the timetable
 * (timetableImages), the obligations still open per course, and the schedule of the courses
 * assigned to the user with its statistics (courseSchedule). The live classes of the calendar are
 * VideoMethods' getFuturedClassesForUser.
 *
 * The calendars show the current month, so a date in the seed data may be given relative to it:
 * "+M-DD ..." is day DD (at most the month's last) of the M-th month after the current one, the
 * rest of the value (the time) kept. Such dates of obligations (Rok), live classes
 * (DatumOdrzavanja) and timetable entries (Start, End) are made absolute when the server starts.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class CalendarMethods {

    /** The zone of the app's calendars, whose day starts key the obligations by day. */
    private static final ZoneId ZONE = ZoneId.of("Europe/Belgrade");
    private static final Pattern RELATIVE = Pattern.compile("\\+(\\d+)-(\\d+)(.*)");

    private final StubServer server;

    CalendarMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        resolveDates("obligations", "Rok");
        resolveDates("liveClasses", "DatumOdrzavanja");
        resolveDates("timetable", "Start", "End");
        server.register("ObavezeServis.getKorisnikObaveze", this::getKorisnikObaveze);
        server.register("RasporedServis.getSlika", this::getSlika);
        server.register("PreostaleObavezeServis.getPreostaleObaveze", this::getPreostaleObaveze);
        server.register("RasporedDodeleServis.getRaspored", this::getRaspored);
        server.register("RasporedDodeleServis.getStats", this::getStats);
    }

    /** Makes the relative dates ("+M-DD ...") of the table's fields absolute. */
    private void resolveDates(String table, String... fields) {
        LocalDate month = LocalDate.now(ZONE).withDayOfMonth(1);
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            for (String field : fields) {
                Matcher relative = row.has(field) ? RELATIVE.matcher(row.get(field).getAsString()) : null;
                if (relative != null && relative.matches()) {
                    LocalDate first = month.plusMonths(Integer.parseInt(relative.group(1)));
                    LocalDate day = first.withDayOfMonth(Math.min(Integer.parseInt(relative.group(2)), first.lengthOfMonth()));
                    row.addProperty(field, day + relative.group(3));
                }
            }
        }
    }

    /** The user's obligations in the course, in table order. */
    private List<JsonObject> obligations(JsonObject user, int course) {
        List<JsonObject> obligations = new ArrayList<>();
        for (JsonElement element : server.table("obligations")) {
            JsonObject obligation = element.getAsJsonObject();
            if (obligation.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && obligation.get("IDKurs").getAsInt() == course) {
                obligations.add(obligation);
            }
        }
        return obligations;
    }

    private String courseName(int course) {
        return server.find("courses", "IDKurs", String.valueOf(course)).get("Naziv").getAsString();
    }

    /** The member object of the parent, added empty when absent. */
    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    // ObavezeServis.getKorisnikObaveze: data[params][datum][mon] and [year], both empty for all
    // months, else the month as the app's calendar counts it (0 is January). Answers the open
    // tests, tasks and assignments of the user's active courses by due day: {"<day start, epoch
    // s>": {"kursevi": {"<course id>": {NazivKursa, test[{naziv, IDIstorijaTest}], task[{naziv,
    // IDIstorijaTask}], assignment[{naziv, IDIstorijaAssigment}]}}}}, and under "" the names of
    // those courses; {} when there are none.
    private JsonElement getKorisnikObaveze(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String mon = request.first("data[params][datum][mon]");
        String year = request.first("data[params][datum][year]");
        JsonObject result = new JsonObject();
        JsonObject names = new JsonObject();
        for (int course : server.courseIds(user, "active")) {
            for (JsonObject obligation : obligations(user, course)) {
                LocalDate day = LocalDate.parse(obligation.get("Rok").getAsString().substring(0, 10));
                if (obligation.get("Zavrsena").getAsInt() != 0 || mon != null && !mon.isEmpty()
                        && (day.getMonthValue() - 1 != Integer.parseInt(mon) || day.getYear() != Integer.parseInt(year))) {
                    continue;
                }
                String type = obligation.get("Tip").getAsString();
                JsonObject entry = child(child(child(result, String.valueOf(day.atStartOfDay(ZONE).toEpochSecond())), "kursevi"), String.valueOf(course));
                entry.addProperty("NazivKursa", courseName(course));
                if (!entry.has(type)) {
                    entry.add(type, new JsonArray());
                }
                JsonObject item = new JsonObject();
                item.add("naziv", obligation.get("naziv"));
                item.add(type.equals("assignment") ? "IDIstorijaAssigment" : type.equals("task") ? "IDIstorijaTask" : "IDIstorijaTest", obligation.get("ID"));
                entry.getAsJsonArray(type).add(item);
                child(names, String.valueOf(course)).addProperty("NazivKursa", courseName(course));
            }
        }
        if (result.size() > 0) {
            child(result, "").add("kursevi", names);
        }
        return result;
    }

    // RasporedServis.getSlika: data[params][0][uidPredavaca] and [uidLokacije]; answers
    // {lecturerImage, locationImage}, each the base64 of the image stored for that uid, "" for none.
    private JsonElement getSlika(Request request) throws RpcError {
        request.requireUser();
        JsonObject result = new JsonObject();
        String[][] images = {{"lecturerImage", "data[params][0][uidPredavaca]"}, {"locationImage", "data[params][0][uidLokacije]"}};
        for (String[] image : images) {
            JsonObject row = request.first(image[1]) == null ? null : server.find("timetableImages", "uid", request.first(image[1]));
            result.addProperty(image[0], row == null ? "" : row.get("base64").getAsString());
        }
        return result;
    }

    // PreostaleObavezeServis.getPreostaleObaveze: per active course of the user that has open
    // obligations: {kurs{naziv}, testovi_po_modulu[{naziv, radio_test}] (every test, radio_test
    // true once done), rezultati_assignmenta_po_modulu[{Naziv}] and rezultati_taskova_po_modulu
    // [{naziv}] (the open ones)}.
    private JsonElement getPreostaleObaveze(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray result = new JsonArray();
        for (int course : server.courseIds(user, "active")) {
            JsonArray tests = new JsonArray();
            JsonArray assignments = new JsonArray();
            JsonArray tasks = new JsonArray();
            boolean open = false;
            for (JsonObject obligation : obligations(user, course)) {
                boolean done = obligation.get("Zavrsena").getAsInt() != 0;
                open |= !done;
                JsonObject item = new JsonObject();
                String type = obligation.get("Tip").getAsString();
                item.add(type.equals("assignment") ? "Naziv" : "naziv", obligation.get("naziv"));
                if (type.equals("test")) {
                    item.addProperty("radio_test", done);
                    tests.add(item);
                } else if (!done) {
                    (type.equals("assignment") ? assignments : tasks).add(item);
                }
            }
            if (open) {
                JsonObject entry = new JsonObject();
                child(entry, "kurs").addProperty("naziv", courseName(course));
                entry.add("testovi_po_modulu", tests);
                entry.add("rezultati_assignmenta_po_modulu", assignments);
                entry.add("rezultati_taskova_po_modulu", tasks);
                result.add(entry);
            }
        }
        return result;
    }

    /** The user's rows of the course schedule of the kind (Vrsta 1 required, 2 optional, 3 English, 4 bonus). */
    private List<JsonObject> schedule(JsonObject user, int kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("courseSchedule")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && row.get("Vrsta").getAsInt() == kind) {
                rows.add(row);
            }
        }
        return rows;
    }

    // RasporedDodeleServis.getRaspored: data[params][0][vrsta], the kind of course; answers the
    // user's courses of that kind in the schedule: [{ID, IDKurs, Kurs, Tip, TipDodele, DatumPocetka,
    // DatumZavrsetka, DatumDodele, HasError, DaniDoZavrsetka (days left until the end, negative
    // once past), zavrsen, Status}].
    private JsonElement getRaspored(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray result = new JsonArray();
        for (JsonObject row : schedule(user, Integer.parseInt(request.first("data[params][0][vrsta]")))) {
            JsonObject entry = row.deepCopy();
            entry.remove("IDKorisnik");
            entry.remove("Vrsta");
            entry.addProperty("Kurs", courseName(row.get("IDKurs").getAsInt()));
            entry.addProperty("DaniDoZavrsetka", ChronoUnit.DAYS.between(LocalDate.now(ZONE), LocalDate.parse(row.get("DatumZavrsetka").getAsString())));
            result.add(entry);
        }
        return result;
    }

    // RasporedDodeleServis.getStats: how many of the user's scheduled courses of each kind there
    // are and how many of them are completed: {obavezni{broj_obavezni, zavrseni_obavezni,
    // broj_izborni, zavrseni_izborni}, engleski{broj_engleski, zavrseni_engleski},
    // bonus{broj_bonus, zavrseni_bonus}}.
    private JsonElement getStats(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String[][] kinds = {{"obavezni", "obavezni"}, {"obavezni", "izborni"}, {"engleski", "engleski"}, {"bonus", "bonus"}};
        JsonObject result = new JsonObject();
        for (int kind = 1; kind <= kinds.length; kind++) {
            int completed = 0;
            List<JsonObject> rows = schedule(user, kind);
            for (JsonObject row : rows) {
                completed += !row.get("zavrsen").isJsonNull() && row.get("zavrsen").getAsInt() == 1 ? 1 : 0;
            }
            JsonObject group = child(result, kinds[kind - 1][0]);
            group.addProperty("broj_" + kinds[kind - 1][1], rows.size());
            group.addProperty("zavrseni_" + kinds[kind - 1][1], completed);
        }
        return result;
    }
}
