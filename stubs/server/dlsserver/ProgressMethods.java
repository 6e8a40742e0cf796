/*
 * The replacement server's methods for the student's progress: the learning diary (a course's
 * duties with their recommended, planned and finish dates, changing a planned date, a duty's notes),
 * the statistics (overall and per course) and the competences of a course's modules. Duties are the
 * user's obligations; their credits come from the results table, their diary dates from diaryDates
 * (days into the course run) and their notes from dutyNotes. The figures are counted from those
 * tables and from courseActivity (openings, time spent, course kind), chat sessions and messages,
 * messages and live classes.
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

final class ProgressMethods {

    private static final long DAY = 86400;
    /** Course runs as the course list dates them: a running one started 30 days ago and lasts 90. */
    private static final int DURATION_DAYS = 90;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The form field that names the duty of each type in the diary's PomeriDatum calls. */
    private static final String[][] DUTY_KEYS = {
            {"task", "IDIstorijaTask"}, {"assignment", "IDIstorijaAssignment"}, {"test", "IDIstorijaNastavniModul"}};

    private final StubServer server;

    ProgressMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("DnevnikUcenjaServis.getDataForStudents", this::getDataForStudents);
        server.register("PomeriDatum.updateDatum", this::updateDatum);
        server.register("PomeriDatum.save", this::saveNote);
        server.register("PomeriDatum.delete", this::deleteNote);
        server.register("StatistikaNoviServis.getStatistikaObjedinjeno", this::getStatistikaObjedinjeno);
        server.register("StatistikaNoviServis.getStatistikuZaKurs", this::getStatistikuZaKurs);
        server.register("KompetencijeServis.getKurseviKompetencije", this::getKurseviKompetencije);
        server.register("KompetencijeServis.getModuliKompetencije", this::getModuliKompetencije);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The row for the obligation in the table, an empty one if it has none. */
    private JsonObject of(String table, JsonObject obligation) {
        JsonObject row = server.find(table, "IDObaveza", obligation.get("ID").getAsString());
        return row == null ? new JsonObject() : row;
    }

    private static int number(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    private String courseName(JsonObject enrollment) {
        return server.find("courses", "IDKurs", enrollment.get("IDKurs").getAsString()).get("Naziv").getAsString();
    }

    /** The user's enrollment (course history) with this id, or an error. */
    private JsonObject enrollment(JsonObject user, String id) throws RpcError {
        for (JsonObject enrollment : server.rows("enrollments", "IDKorisnik", user.get("ID").getAsString())) {
            if (enrollment.get("ID").getAsString().equals(id)) {
                return enrollment;
            }
        }
        throw new RpcError("No such course.");
    }

    /** The user's obligations in the enrollment's course. */
    private List<JsonObject> duties(JsonObject user, JsonObject enrollment) {
        List<JsonObject> duties = new ArrayList<>();
        for (JsonObject obligation : server.rows("obligations", "IDKorisnik", user.get("ID").getAsString())) {
            if (obligation.get("IDKurs").getAsInt() == enrollment.get("IDKurs").getAsInt()) {
                duties.add(obligation);
            }
        }
        return duties;
    }

    /** Start of the course run in epoch seconds (a day's start), 0 for a paused one. */
    private static long start(JsonObject enrollment) {
        long today = now() / DAY * DAY;
        switch (enrollment.get("Status").getAsString()) {
            case "paused":
                return 0;
            case "expired":
                return today - (DURATION_DAYS + 30) * DAY;
            default:
                return today - 30 * DAY;
        }
    }

    /** The duty's recommended date in epoch seconds, 0 when it has none. */
    private static long recommended(long start, JsonObject dates) {
        return start == 0 || !dates.has("PreporucenDan") ? 0 : start + dates.get("PreporucenDan").getAsLong() * DAY;
    }

    private static boolean done(JsonObject obligation) {
        return obligation.get("Zavrsena").getAsInt() == 1;
    }

    // DnevnikUcenjaServis.getDataForStudents: [{"kursevi": {<course history id>: {NazivKursa,
    // OsvojenoKreditaZaKurs, datumPocetka, datumZavrsetka, task[], assignment[], test[]}}}], each
    // duty {ID, naziv, MaxKredita, PreporucenDatum, PlaniranDatum, DatumRada}, dates in epoch
    // seconds (0 for none; the planned date is the recommended one until the user moves it).
    private JsonElement getDataForStudents(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject courses = new JsonObject();
        for (JsonObject enrollment : server.rows("enrollments", "IDKorisnik", user.get("ID").getAsString())) {
            long start = start(enrollment);
            JsonObject course = new JsonObject();
            course.addProperty("NazivKursa", courseName(enrollment));
            course.addProperty("datumPocetka", start);
            course.addProperty("datumZavrsetka", start == 0 ? 0 : start + DURATION_DAYS * DAY);
            for (String[] type : DUTY_KEYS) {
                course.add(type[0], new JsonArray());
            }
            int credits = 0;
            for (JsonObject obligation : duties(user, enrollment)) {
                JsonObject result = of("results", obligation);
                JsonObject dates = of("diaryDates", obligation);
                JsonObject duty = new JsonObject();
                duty.add("ID", obligation.get("ID"));
                duty.add("naziv", obligation.get("naziv"));
                duty.addProperty("MaxKredita", number(result, "MaxKredita"));
                duty.addProperty("PreporucenDatum", recommended(start, dates));
                duty.addProperty("PlaniranDatum", dates.has("PlaniranDatum") ? dates.get("PlaniranDatum").getAsLong() : recommended(start, dates));
                duty.addProperty("DatumRada", done(obligation) && start > 0 ? start + number(result, "DanRada") * DAY : 0);
                credits += done(obligation) ? number(result, "Osvojeno") : 0;
                course.getAsJsonArray(obligation.get("Tip").getAsString()).add(duty);
            }
            course.addProperty("OsvojenoKreditaZaKurs", credits);
            courses.add(enrollment.get("ID").getAsString(), course);
        }
        JsonObject entry = new JsonObject();
        entry.add("kursevi", courses);
        JsonArray result = new JsonArray();
        result.add(entry);
        return result;
    }

    /** The duty a PomeriDatum call names: its course history and the form field of its type. */
    private JsonObject duty(Request request, JsonObject user) throws RpcError {
        JsonObject enrollment = enrollment(user, request.first("data[params][0][IDIstorijaKurs]"));
        for (String[] type : DUTY_KEYS) {
            for (JsonObject obligation : duties(user, enrollment)) {
                if (obligation.get("Tip").getAsString().equals(type[0])
                        && obligation.get("ID").getAsString().equals(request.first(type[1]))) {
                    return obligation;
                }
            }
        }
        throw new RpcError("No such duty.");
    }

    // PomeriDatum.updateDatum: data[params][0][IDIstorijaKurs], form timestamp (epoch seconds) and
    // the duty's field; moves the duty's planned date there (the diary also sends the recommended
    // date only to read the notes: that moves nothing) and answers its notes [{ID, Komentar}].
    private JsonElement updateDatum(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject obligation = duty(request, user);
        long timestamp = Long.parseLong(request.first("timestamp"));
        JsonObject dates = server.find("diaryDates", "IDObaveza", obligation.get("ID").getAsString());
        if (dates == null) {
            dates = new JsonObject();
            dates.add("IDObaveza", obligation.get("ID"));
            server.table("diaryDates").add(dates);
        }
        long start = start(enrollment(user, request.first("data[params][0][IDIstorijaKurs]")));
        if (timestamp != recommended(start, dates)) {
            dates.addProperty("PlaniranDatum", timestamp);
        }
        JsonArray notes = new JsonArray();
        for (JsonObject note : server.rows("dutyNotes", "IDObaveza", obligation.get("ID").getAsString())) {
            JsonObject row = note.deepCopy();
            row.remove("IDObaveza");
            notes.add(row);
        }
        return notes;
    }

    // PomeriDatum.save: data[params][0][IDIstorijaKurs], form beleska, IDBeleska (0 or less for a
    // new note), timestamp and the duty's field; adds the note to the duty or changes its text.
    private JsonElement saveNote(Request request) throws RpcError {
        JsonObject obligation = duty(request, request.requireUser());
        String text = request.first("beleska");
        if (text == null || text.trim().isEmpty()) {
            throw new RpcError("The note is empty.");
        }
        int id = Integer.parseInt(request.first("IDBeleska"));
        JsonObject note = null;
        for (JsonObject row : server.rows("dutyNotes", "IDObaveza", obligation.get("ID").getAsString())) {
            note = row.get("ID").getAsInt() == id ? row : note;
        }
        if (note == null && id > 0) {
            throw new RpcError("No such note.");
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("ID", server.nextId("dutyNotes", "ID"));
            note.add("IDObaveza", obligation.get("ID"));
            server.table("dutyNotes").add(note);
        }
        note.addProperty("Komentar", text);
        return new JsonPrimitive(true);
    }

    // PomeriDatum.delete: data[params][0][IDIstorijaKurs], form IDBeleska; removes the note from
    // the user's duty in that course.
    private JsonElement deleteNote(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject enrollment = enrollment(user, request.first("data[params][0][IDIstorijaKurs]"));
        JsonObject note = server.find("dutyNotes", "ID", request.first("IDBeleska"));
        for (JsonObject obligation : duties(user, enrollment)) {
            if (note != null && note.get("IDObaveza").getAsInt() == obligation.get("ID").getAsInt()) {
                server.table("dutyNotes").remove(note);
                return new JsonPrimitive(true);
            }
        }
        throw new RpcError("No such note.");
    }

    /** What the statistics count for one course history of the user. */
    private static final class Figures {
        int openings, seconds, credits, maxCredits, duties, done, due, dueDone, chats, chatsAttended, messages, liveClasses;
    }

    private Figures figures(JsonObject user, JsonObject enrollment) {
        Figures figures = new Figures();
        JsonObject activity = server.find("courseActivity", "IDIstorijaKurs", enrollment.get("ID").getAsString());
        figures.openings = activity == null ? 0 : number(activity, "BrojOtvaranja");
        figures.seconds = activity == null ? 0 : number(activity, "ProvedenoSekundi");
        long start = start(enrollment);
        for (JsonObject obligation : duties(user, enrollment)) {
            JsonObject result = of("results", obligation);
            long recommended = recommended(start, of("diaryDates", obligation));
            boolean due = recommended > 0 && recommended <= now();
            figures.duties++;
            figures.maxCredits += number(result, "MaxKredita");
            figures.due += due ? 1 : 0;
            if (done(obligation)) {
                figures.done++;
                figures.dueDone += due ? 1 : 0;
                figures.credits += number(result, "Osvojeno");
            }
        }
        String course = enrollment.get("IDKurs").getAsString();
        for (JsonObject session : server.rows("chatSessions", "IDKurs", course)) {
            figures.chats++;
            for (JsonObject message : server.rows("chatMessages", "channel", "chat" + session.get("id").getAsString())) {
                if (message.get("userid").getAsInt() == user.get("ID").getAsInt()) {
                    figures.chatsAttended++;
                    break;
                }
            }
        }
        for (JsonObject message : server.rows("messages", "IDKorisnik", user.get("ID").getAsString())) {
            figures.messages += message.get("Folder").getAsInt() == 1 && message.get("Kurs").getAsString().equals(courseName(enrollment)) ? 1 : 0;
        }
        for (JsonObject liveClass : server.rows("liveClasses", "IDKurs", course)) {
            figures.liveClasses += LocalDateTime.parse(liveClass.get("DatumOdrzavanja").getAsString(), DATE_TIME)
                    .isBefore(LocalDateTime.now()) ? 1 : 0;
        }
        return figures;
    }

    private static JsonObject time(int seconds) {
        JsonObject time = new JsonObject();
        time.addProperty("days", seconds / 86400);
        time.addProperty("hours", seconds % 86400 / 3600);
        time.addProperty("minutes", seconds % 3600 / 60);
        time.addProperty("seconds", seconds % 60);
        return time;
    }

    /** The course kind in the statistics: obavezni (required), izborni, engleski or bonus. */
    private String kind(JsonObject enrollment) {
        JsonObject activity = server.find("courseActivity", "IDIstorijaKurs", enrollment.get("ID").getAsString());
        return activity == null ? "obavezni" : activity.get("Vrsta").getAsString();
    }

    // StatistikaNoviServis.getStatistikaObjedinjeno: over all the user's course histories:
    // UkupnaStatistika (per kind, how many courses and how many finished, every duty done),
    // StatistikaPodaci (the summed figures; credits apart for bonus courses) and Kursevi (per kind
    // but English, {IstorijaKursID, NazivKursa, ProcenatPredjenogGradiva (duties done),
    // OsvojenoKredita (credits won, percent)}).
    private JsonElement getStatistikaObjedinjeno(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject totals = new JsonObject();
        JsonObject courses = new JsonObject();
        for (String kind : new String[]{"obavezni", "izborni", "engleski", "bonus"}) {
            JsonObject total = new JsonObject();
            total.addProperty("ukupno", 0);
            total.addProperty("zavrseno", 0);
            totals.add(kind, total);
            if (!kind.equals("engleski")) {
                courses.add(kind, new JsonArray());
            }
        }
        Figures all = new Figures();
        Figures bonus = new Figures();
        int requiredLiveClasses = 0;
        for (JsonObject enrollment : server.rows("enrollments", "IDKorisnik", user.get("ID").getAsString())) {
            Figures figures = figures(user, enrollment);
            String kind = kind(enrollment);
            JsonObject total = totals.getAsJsonObject(kind);
            total.addProperty("ukupno", total.get("ukupno").getAsInt() + 1);
            boolean finished = figures.duties > 0 && figures.done == figures.duties;
            total.addProperty("zavrseno", total.get("zavrseno").getAsInt() + (finished ? 1 : 0));
            if (courses.has(kind)) {
                JsonObject course = new JsonObject();
                course.addProperty("IstorijaKursID", enrollment.get("ID").getAsString());
                course.addProperty("NazivKursa", courseName(enrollment));
                course.addProperty("ProcenatPredjenogGradiva", percent(figures.done, figures.duties));
                course.addProperty("OsvojenoKredita", percent(figures.credits, figures.maxCredits));
                courses.getAsJsonArray(kind).add(course);
            }
            Figures sum = kind.equals("bonus") ? bonus : all;
            sum.credits += figures.credits;
            sum.maxCredits += figures.maxCredits;
            all.openings += figures.openings;
            all.seconds += figures.seconds;
            all.duties += figures.duties;
            all.done += figures.done;
            all.due += figures.due;
            all.dueDone += figures.dueDone;
            all.chats += figures.chats;
            all.chatsAttended += figures.chatsAttended;
            all.liveClasses += figures.liveClasses;
            requiredLiveClasses += kind.equals("obavezni") ? figures.liveClasses : 0;
        }
        for (JsonObject message : server.rows("messages", "IDKorisnik", user.get("ID").getAsString())) {
            all.messages += message.get("Folder").getAsInt() == 1 ? 1 : 0;
        }
        JsonObject liveClass = new JsonObject();
        liveClass.addProperty("Obavezni", requiredLiveClasses);
        liveClass.addProperty("Neobavezni", all.liveClasses - requiredLiveClasses);
        JsonObject data = new JsonObject();
        data.addProperty("BrojOtvaranja", String.valueOf(all.openings));
        data.add("ProvedenoVreme", time(all.seconds));
        data.addProperty("OsvojenoKredita", all.credits);
        data.addProperty("MaxKredita", all.maxCredits);
        data.addProperty("BrojZakazanihKonsultacija", String.valueOf(all.chats));
        data.addProperty("BrojPosecenihKonsultacija", String.valueOf(all.chatsAttended));
        data.addProperty("BrojPoslatihPoruka", String.valueOf(all.messages));
        data.addProperty("ProcenatPredjenogGradiva", percent(all.done, all.duties));
        data.add("LiveClass", liveClass);
        data.addProperty("OsvojenoKreditaBonusKurs", String.valueOf(bonus.credits));
        data.addProperty("MaxKreditaBonus", String.valueOf(bonus.maxCredits));
        data.addProperty("ProcenatPredjenogGradivaRaspored", all.due == 0 ? 0f : all.dueDone * 100f / all.due);
        JsonObject result = new JsonObject();
        result.add("UkupnaStatistika", totals);
        result.add("StatistikaPodaci", data);
        result.add("Kursevi", courses);
        return result;
    }

    // StatistikaNoviServis.getStatistikuZaKurs: data[params][][IstorijaKursID]; the figures of that
    // course history of the user (PodaciZaStatistiku) and its modules' list (PodaciZaModule).
    private JsonElement getStatistikuZaKurs(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject enrollment = enrollment(user, request.first("data[params][][IstorijaKursID]"));
        Figures figures = figures(user, enrollment);
        JsonObject data = new JsonObject();
        data.addProperty("naziv_kursa", courseName(enrollment));
        data.addProperty("broj_otvaranja", figures.openings);
        data.add("ukupno_vreme", time(figures.seconds));
        data.addProperty("osvojeno_kredita", figures.credits);
        data.addProperty("procenat_osvojenih", percent(figures.credits, figures.maxCredits));
        data.addProperty("procenat_predjenog_gradiva", percent(figures.done, figures.duties));
        data.addProperty("broj_dolazaka_na_chat", figures.chatsAttended);
        data.addProperty("ukupan_broj_zakazanih_sesija", figures.chats);
        data.addProperty("broj_poslatih_poruka", figures.messages);
        data.addProperty("stream_napredak", figures.liveClasses);
        JsonObject modules = new JsonObject();
        modules.add("ListaModula", new JsonArray());
        JsonObject result = new JsonObject();
        result.add("PodaciZaModule", modules);
        result.add("PodaciZaStatistiku", data);
        return result;
    }

    /** The competence rows (one per module) of the enrollment's course, numbered in order. */
    private List<JsonObject> competenceModules(JsonObject enrollment) {
        return server.rows("competences", "IDKurs", enrollment.get("IDKurs").getAsString());
    }

    private static boolean completed(JsonObject module, JsonObject user) {
        return module.getAsJsonArray("Kompletirali").contains(user.get("ID"));
    }

    // KompetencijeServis.getKurseviKompetencije: the user's course histories whose course has
    // competences, [{ID (course history), IDKurs, KursNaziv, KursJeZavrsen (every module done)}].
    private JsonElement getKurseviKompetencije(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray result = new JsonArray();
        for (JsonObject enrollment : server.rows("enrollments", "IDKorisnik", user.get("ID").getAsString())) {
            List<JsonObject> modules = competenceModules(enrollment);
            if (modules.isEmpty()) {
                continue;
            }
            boolean finished = modules.stream().allMatch(module -> completed(module, user));
            JsonObject course = new JsonObject();
            course.add("ID", enrollment.get("ID"));
            course.add("IDKurs", enrollment.get("IDKurs"));
            course.addProperty("KursNaziv", courseName(enrollment));
            course.addProperty("KursJeZavrsen", finished ? 1 : 0);
            result.add(course);
        }
        return result;
    }

    // KompetencijeServis.getModuliKompetencije: data[params][0][IDIstorijaKurs]; the course's
    // modules, [{ModulNaziv, RedniBroj, Kompletiran (the user finished it), Kompetencije [text],
    // IDIstorijaKurs}].
    private JsonElement getModuliKompetencije(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject enrollment = enrollment(user, request.first("data[params][0][IDIstorijaKurs]"));
        JsonArray result = new JsonArray();
        for (JsonObject module : competenceModules(enrollment)) {
            JsonObject row = new JsonObject();
            row.add("ModulNaziv", module.get("ModulNaziv"));
            row.add("RedniBroj", module.get("RedniBroj"));
            row.addProperty("Kompletiran", completed(module, user) ? 1 : 0);
            row.add("Kompetencije", module.get("Kompetencije"));
            row.add("IDIstorijaKurs", enrollment.get("ID"));
            result.add(row);
        }
        return result;
    }
}
