/*
 * The replacement server's methods for the home screen: the badge counts, the user's profile, the
 * finance PIN state and whether the material links page is on.
 */
package dlsserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class HomeMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer server;
    /** Session keys that have entered the right finance PIN. */
    private final Set<String> financeSessions = new HashSet<>();

    HomeMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("UserInfoServis.getUserInfo", this::getUserInfo);
        server.register("KorisnikServis.getKorisnikByUID", this::getKorisnikByUID);
        server.register("FinansijeServis.Pin", this::pin);
        server.register("SlanjeMaterijalaServis.StavkaAktivna", this::stavkaAktivna);
    }

    /** How many rows of the table are for one of the courses and dated after now. */
    private int upcoming(String table, String dateField, List<Integer> courses) {
        LocalDateTime now = LocalDateTime.now();
        int count = 0;
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (courses.contains(row.get("IDKurs").getAsInt())
                    && LocalDateTime.parse(row.get(dateField).getAsString(), DATE_TIME).isAfter(now)) {
                count++;
            }
        }
        return count;
    }

    // UserInfoServis.getUserInfo: the home screen's badge counts for the session's user: active
    // courses, unread messages in the inbox (folder 0), upcoming chat consultations and live
    // classes of the active courses, and the open tests, assignments and tasks of those courses.
    private JsonElement getUserInfo(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        int id = user.get("ID").getAsInt();
        List<Integer> courses = server.courseIds(user, "active");
        int unread = 0;
        for (JsonElement element : server.table("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("IDKorisnik").getAsInt() == id && message.get("Folder").getAsInt() == 0
                    && !message.get("jeProcitana").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject obligations = new JsonObject();
        for (String type : new String[]{"test", "assignment", "task"}) {
            obligations.addProperty(type, 0);
        }
        for (JsonElement element : server.table("obligations")) {
            JsonObject obligation = element.getAsJsonObject();
            if (obligation.get("IDKorisnik").getAsInt() == id && obligation.get("Zavrsena").getAsInt() == 0
                    && courses.contains(obligation.get("IDKurs").getAsInt())) {
                String type = obligation.get("Tip").getAsString();
                obligations.addProperty(type, obligations.get(type).getAsInt() + 1);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("brojAktivnihKurseva", courses.size());
        result.addProperty("brojNovihPoruka", unread);
        result.addProperty("BrojZakazanihChatKonsultacija", upcoming("chatSessions", "datum", courses));
        result.addProperty("BrojZakazanihLiveClassPredavanja", upcoming("liveClasses", "DatumOdrzavanja", courses));
        result.add("brojObaveza", obligations);
        return result;
    }

    // KorisnikServis.getKorisnikByUID: data[params][] = UID, true; answers {"korisnik": profile},
    // the photo ("Slika") as a URL on this server.
    private JsonElement getKorisnikByUID(Request request) throws RpcError {
        request.requireUser();
        JsonObject user = server.find("users", "UID", request.param(0));
        if (user == null) {
            throw new RpcError("No user with this UID.");
        }
        JsonObject korisnik = new JsonObject();
        for (String key : new String[]{"ID", "UID", "Ime", "Prezime", "Email"}) {
            korisnik.add(key, user.get(key));
        }
        JsonObject profile = user.has("profil") ? user.getAsJsonObject("profil") : new JsonObject();
        for (String key : profile.keySet()) {
            korisnik.add(key, profile.get(key));
        }
        String photo = korisnik.has("Slika") ? korisnik.get("Slika").getAsString() : "";
        korisnik.addProperty("Slika", photo.isEmpty() ? "" : request.base + photo);
        JsonObject result = new JsonObject();
        result.add("korisnik", korisnik);
        return result;
    }

    // FinansijeServis.Pin: for a user with a finance account, whether a PIN is set ("registrovan")
    // and whether this session has entered it ("prijavljen"); with the form fields login=1 and pin,
    // checks the PIN first and refuses a wrong one. A user without a finance account gets an error.
    private JsonElement pin(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        if (!user.has("finansije")) {
            throw new RpcError("No finance account for this user.");
        }
        JsonObject finance = user.getAsJsonObject("finansije");
        if ("1".equals(request.first("login")) && finance.has("pin")
                && finance.get("pin").getAsString().equals(request.first("pin"))) {
            financeSessions.add(request.pk);
        } else if ("1".equals(request.first("login"))) {
            throw new RpcError("Wrong PIN.");
        }
        JsonObject result = new JsonObject();
        result.addProperty("prijavljen", financeSessions.contains(request.pk));
        result.addProperty("registrovan", finance.has("pin"));
        return result;
    }

    // SlanjeMaterijalaServis.StavkaAktivna: true when the user's study programme has a material
    // links page.
    private JsonElement stavkaAktivna(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        return new JsonPrimitive(user.has("IDSmer")
                && server.find("materialPages", "IDSmer", user.get("IDSmer").getAsString()) != null);
    }
}
