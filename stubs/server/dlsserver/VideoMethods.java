/*
 * The replacement server's methods for live classes and the video archive: the upcoming sessions
 * with their stream links, the watched-session log, the recordings of past sessions with their
 * lecture files, and the user's playlists. Sessions are the rows of the liveClasses table; a row
 * with a StreamName is broadcast, and once held it is a recording in the archive. The stream and
 * file links point at this server, which answers them from the files table.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class VideoMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** PlayStatus values the app reads: not started, playing, paused, ended. */
    private static final int NOT_STARTED = 0;
    static final int ENDED = 3;

    private final StubServer server;

    VideoMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("LiveClassServis.getFuturedClassesForUser", this::getFuturedClassesForUser);
        server.register("LiveClassServis.logWatchedSession", this::logWatchedSession);
        server.register("LiveClassServis.getDataForLiveClassView", this::getDataForLiveClassView);
        server.register("LiveClassServis.getCallUisForOtherMaterials", this::getCallUisForOtherMaterials);
        server.register("VideoArhivaServis.getPredavanjaZaPrikaz", this::getPredavanjaZaPrikaz);
        server.register("VideoArhivaServis.getPlayLista", this::getPlayLista);
        server.register("VideoArhivaServis.addPlayLista", this::addPlayLista);
        server.register("VideoArhivaServis.delPlayLista", this::delPlayLista);
    }

    /** The broadcast state of a session: as the row stores it, else not started or ended by its date. */
    static int playStatus(JsonObject session) {
        if (session.has("PlayStatus")) {
            return session.get("PlayStatus").getAsInt();
        }
        return LocalDateTime.parse(session.get("DatumOdrzavanja").getAsString(), DATE_TIME)
                .isAfter(LocalDateTime.now()) ? NOT_STARTED : ENDED;
    }

    /** The user's sessions in the given courses with the given states, oldest first (newest if reversed). */
    private List<JsonObject> sessions(List<Integer> courses, boolean ended, boolean newestFirst) {
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonElement element : server.table("liveClasses")) {
            JsonObject session = element.getAsJsonObject();
            if (courses.contains(session.get("IDKurs").getAsInt()) && (playStatus(session) >= ENDED) == ended
                    && (!ended || session.has("StreamName"))) {
                sessions.add(session);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(s -> s.get("DatumOdrzavanja").getAsString());
        sessions.sort(newestFirst ? byDate.reversed() : byDate);
        return sessions;
    }

    /** The session with the id, if it is in one of the user's courses. */
    private JsonObject session(JsonObject user, String id) throws RpcError {
        JsonObject session = id == null ? null : server.find("liveClasses", "ID", id);
        if (session == null || !server.courseIds(user).contains(session.get("IDKurs").getAsInt())) {
            throw new RpcError("No such live class.");
        }
        return session;
    }

    /** The stream server's address in another scheme, e.g. rtsp://127.0.0.1:8080. */
    private static String base(Request request, String scheme) {
        return scheme + request.base.substring(request.base.indexOf(':'));
    }

    // LiveClassServis.getFuturedClassesForUser: the sessions of the user's active courses that have
    // not ended, in date order, each with its PlayStatus; a broadcast session has its HLS, RTSP and
    // RTMP links at this server.
    private JsonElement getFuturedClassesForUser(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray result = new JsonArray();
        for (JsonObject session : sessions(server.courseIds(user, "active"), false, false)) {
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"UID", "ID", "Naziv", "Opis", "DatumOdrzavanja", "VideoRezolucija", "StreamName"}) {
                entry.add(key, session.get(key));
            }
            entry.addProperty("PlayStatus", playStatus(session));
            if (session.has("StreamName")) {
                String stream = "/live/" + session.get("StreamName").getAsString();
                entry.addProperty("HTTPLink", request.base + stream + "/playlist.m3u8");
                entry.addProperty("RTSPLink", base(request, "rtsp") + stream);
                entry.addProperty("RTMPLink", base(request, "rtmp") + stream);
                entry.addProperty("hash", "");
            }
            result.add(entry);
        }
        return result;
    }

    // LiveClassServis.logWatchedSession: data[params][0][live_id]; records that the user watched
    // the session (the archive shows the date), once per user and session.
    private JsonElement logWatchedSession(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject session = session(user, request.first("data[params][0][live_id]"));
        JsonObject watched = watched(user, session.get("ID").getAsInt());
        if (watched == null) {
            watched = new JsonObject();
            watched.add("IDKorisnik", user.get("ID"));
            watched.add("IDLiveClass", session.get("ID"));
            server.table("watchedSessions").add(watched);
        }
        watched.addProperty("DatumGledanja", LocalDateTime.now().format(DATE_TIME));
        JsonObject result = new JsonObject();
        result.addProperty("IsLogged", true);
        return result;
    }

    private JsonObject watched(JsonObject user, int session) {
        for (JsonElement element : server.table("watchedSessions")) {
            JsonObject watched = element.getAsJsonObject();
            if (watched.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                    && watched.get("IDLiveClass").getAsInt() == session) {
                return watched;
            }
        }
        return null;
    }

    // LiveClassServis.getDataForLiveClassView: data[params][0][live_id] and [stream_name]; the
    // recording of an ended session of one of the user's courses: its files and their links, the
    // HTTP ones first. A recording in several parts (the row's Parts) has a file per part, the
    // second named <stream>-2.wav and so on.
    private JsonElement getDataForLiveClassView(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject session = session(user, request.first("data[params][0][live_id]"));
        String stream = session.has("StreamName") ? session.get("StreamName").getAsString() : "";
        if (playStatus(session) < ENDED || !stream.equals(request.first("data[params][0][stream_name]"))) {
            throw new RpcError("There is no recording of this live class.");
        }
        int parts = session.has("Parts") ? session.get("Parts").getAsInt() : 1;
        JsonArray fileNames = new JsonArray();
        JsonArray httpLinks = new JsonArray();
        JsonArray rtspLinks = new JsonArray();
        for (int part = 1; part <= parts; part++) {
            String file = "/vod/" + stream + (part == 1 ? "" : "-" + part) + ".wav";
            fileNames.add(file.substring(file.lastIndexOf('/') + 1));
            httpLinks.add(request.base + file);
            rtspLinks.add(base(request, "rtsp") + file);
        }
        JsonObject result = new JsonObject();
        result.addProperty("hash", "");
        result.addProperty("suffix", ".wav");
        result.addProperty("stream_name", stream);
        result.addProperty("rtmp_link", base(request, "rtmp") + "/vod/" + stream + ".wav");
        result.addProperty("is_mp4", false);
        result.add("file_names", fileNames);
        result.add("http_links", httpLinks);
        result.add("rtsp_links", rtspLinks);
        return result;
    }

    // LiveClassServis.getCallUisForOtherMaterials: data[params][0][stream_name]; the files handed
    // out with a recording, each with its name ("file") and its address at this server ("path").
    private JsonElement getCallUisForOtherMaterials(Request request) throws RpcError {
        request.requireUser();
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("lectureFiles")) {
            JsonObject file = element.getAsJsonObject();
            if (file.get("StreamName").getAsString().equals(request.first("data[params][0][stream_name]"))) {
                JsonObject entry = new JsonObject();
                entry.add("file", file.get("file"));
                entry.addProperty("path", request.base + file.get("path").getAsString());
                result.add(entry);
            }
        }
        return result;
    }

    // VideoArhivaServis.getPredavanjaZaPrikaz: data[params][0][idPlayList], [cmbIzbor], [search];
    // the recordings of the user's courses, newest first, whose name, description or course name
    // holds the search text, with the date the user watched each. The app asks for all of them
    // (playlist 0, choice 0). None found is the result's own error.
    private JsonElement getPredavanjaZaPrikaz(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String search = request.first("data[params][0][search]");
        search = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        JsonArray sessions = new JsonArray();
        for (JsonObject session : sessions(server.courseIds(user), true, true)) {
            JsonObject course = server.find("courses", "IDKurs", session.get("IDKurs").getAsString());
            String text = (session.get("Naziv").getAsString() + " " + session.get("Opis").getAsString() + " "
                    + course.get("Naziv").getAsString()).toLowerCase(Locale.ROOT);
            if (!text.contains(search)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("ID", session.get("ID").getAsString());
            entry.add("Naziv", session.get("Naziv"));
            entry.add("Opis", session.get("Opis"));
            entry.add("StreamName", session.get("StreamName"));
            entry.add("Datum kreiranja", session.get("DatumOdrzavanja"));
            entry.add("Naziv kursa", course.get("Naziv"));
            JsonObject watched = watched(user, session.get("ID").getAsInt());
            entry.add("DatumGledanja", watched == null ? null : watched.get("DatumGledanja"));
            sessions.add(entry);
        }
        JsonObject result = new JsonObject();
        result.addProperty("cnt", sessions.size());
        if (sessions.size() == 0) {
            result.addProperty("error", "No lectures found.");
        } else {
            result.add("response", sessions);
        }
        return result;
    }

    // VideoArhivaServis.getPlayLista: the user's playlists with the number of recordings in each,
    // after a first entry (id 0) that stands for all recordings.
    private JsonElement getPlayLista(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray playlists = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("ID", 0);
        all.addProperty("Naziv", "All lectures");
        all.addProperty("videosCount", sessions(server.courseIds(user), true, true).size());
        playlists.add(all);
        for (JsonObject playlist : playlists(user)) {
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"ID", "Naziv", "IdKorisnik", "Opis"}) {
                entry.add(key, playlist.get(key));
            }
            entry.addProperty("videosCount", playlist.getAsJsonArray("sessions").size());
            playlists.add(entry);
        }
        return response(playlists);
    }

    private List<JsonObject> playlists(JsonObject user) {
        List<JsonObject> playlists = new ArrayList<>();
        for (JsonElement element : server.table("playlists")) {
            if (element.getAsJsonObject().get("IdKorisnik").getAsInt() == user.get("ID").getAsInt()) {
                playlists.add(element.getAsJsonObject());
            }
        }
        return playlists;
    }

    /** The archive's own envelope inside the result: {"response": value} or {"error": text}. */
    private static JsonObject response(JsonElement value) {
        JsonObject result = new JsonObject();
        result.add("response", value);
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error", message);
        return result;
    }

    // VideoArhivaServis.addPlayLista: data[params][0][naziv]; a new empty playlist of the user,
    // answering its id; a title the user already has is refused.
    private JsonElement addPlayLista(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String name = request.first("data[params][0][naziv]");
        if (name == null || name.trim().isEmpty()) {
            return error("The playlist title is empty.");
        }
        for (JsonObject playlist : playlists(user)) {
            if (playlist.get("Naziv").getAsString().equalsIgnoreCase(name.trim())) {
                return error("The playlist already exists.");
            }
        }
        int id = server.nextId("playlists", "ID");
        JsonObject playlist = new JsonObject();
        playlist.addProperty("ID", id);
        playlist.add("IdKorisnik", user.get("ID"));
        playlist.addProperty("Naziv", name.trim());
        playlist.addProperty("Opis", "");
        playlist.add("sessions", new JsonArray());
        server.table("playlists").add(playlist);
        return response(new JsonPrimitive(id));
    }

    // VideoArhivaServis.delPlayLista: data[params][0][idPlayList]; deletes one of the user's
    // playlists, answering its id.
    private JsonElement delPlayLista(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        for (JsonObject playlist : playlists(user)) {
            if (playlist.get("ID").getAsString().equals(request.first("data[params][0][idPlayList]"))) {
                server.table("playlists").remove(playlist);
                return response(playlist.get("ID"));
            }
        }
        return error("The playlist does not exist.");
    }
}
