/*
 * Replacement for the app's backend (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 that answers the RPC handler, the chat host and the portal paths the app calls. Its data
 * lives in memory, seeded from stubs/server/seed.json; each method does its work on that data.
 */
package dlsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One RPC method: works on the request and the data, returns the result or throws RpcError. */
    public interface Method {
        JsonElement call(Request request) throws RpcError;
    }

    /** An RPC failure whose message reaches the app as the server's error text. */
    public static final class RpcError extends Exception {
        public RpcError(String message) {
            super(message);
        }
    }

    /**
     * One parsed request: its parameters from the query and the body, the JSON body if it came as
     * one, the files of a multipart body ({"field", "name", "type", "base64"}), the server base the
     * app called (scheme, host and port) and the session's key and user.
     */
    public final class Request {
        public final Map<String, List<String>> params;
        public final JsonObject body;
        public final List<JsonObject> files;
        public final String base;
        public final String pk;
        public final JsonObject user;

        Request(Map<String, List<String>> params, JsonObject body, List<JsonObject> files, String base) {
            this.params = params;
            this.body = body;
            this.files = files;
            this.base = base;
            List<String> licence = params.get("data[licence][]");
            String pk = licence != null && licence.size() > 1 ? licence.get(1) : first("licence");
            if (pk != null && pk.startsWith(",")) {
                pk = pk.substring(1);
            }
            this.pk = pk;
            this.user = pk == null ? null : sessions.get(pk);
        }

        public String first(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String param(int index) {
            List<String> values = params.get("data[params][]");
            return values == null || values.size() <= index ? null : values.get(index);
        }

        /** The first file of the multipart body sent under the field, or null. */
        public JsonObject file(String field) {
            for (JsonObject file : files) {
                if (file.get("field").getAsString().equals(field)) {
                    return file;
                }
            }
            return null;
        }

        public JsonObject requireUser() throws RpcError {
            if (user == null) {
                throw new RpcError("Session expired. Please log in again.");
            }
            return user;
        }
    }

    public static final Path SEED = Paths.get("stubs", "server", "seed.json");
    private static final Pattern ATTACHMENT = Pattern.compile("/dl/service/attachment/([^/]+)_its[0-9]*/([^/]+)\\.[^/.]+(/true)?");

    final JsonObject data;
    final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Method> methods = new LinkedHashMap<>();
    // Null members stay in the answer: the app reads "error": null as success.
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;

    public StubServer() throws IOException {
        data = JsonParser.parseString(Files.readString(SEED)).getAsJsonObject();
        new LoginMethods(this).register();
        new HomeMethods(this).register();
        new TimetableMethods(this).register();
        new CourseMethods(this).register();
        new ChatMethods(this).register();
        new MailboxMethods(this).register();
        new CourseOptionsMethods(this).register();
        new CourseDetailsMethods(this).register();
        new NotesMethods(this).register();
        new ProgressMethods(this).register();
        new StudyProgrammeMethods(this).register();
        new LibraryMethods(this).register();
        new VideoMethods(this).register();
        new MaterialMethods(this).register();
        new CalendarMethods(this).register();
        new SupportMethods(this).register();
        new WallMethods(this).register();
        new ForumMethods(this).register();
        new FaqMethods(this).register();
        new StudentOfficeMethods(this).register();
        new ProfileMethods(this).register();
        new SchoolMethods(this).register();
        new UnitMethods(this).register();
        new TestMethods(this).register();
        new TaskMethods(this).register();
    }

    /** Registers an RPC method under the name the app sends as data[method]. */
    void register(String name, Method method) {
        methods.put(name, method);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The named table of the data; an absent one is created empty. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The id for a new row of the table: one above the largest value of its id field, 1 for an empty table. */
    public int nextId(String table, String field) {
        int id = 0;
        for (JsonElement element : table(table)) {
            id = Math.max(id, element.getAsJsonObject().get(field).getAsInt());
        }
        return id + 1;
    }

    /** The rows of the table whose field equals the value, in table order. */
    public List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows of the table that belong to the user (IDKorisnik). */
    public List<JsonObject> rows(String table, JsonObject user) {
        return rows(table, "IDKorisnik", user.get("ID").getAsString());
    }

    /** The ids of the user's courses whose enrollment has one of the statuses (any if none), in enrollment order. */
    public List<Integer> courseIds(JsonObject user, String... statuses) {
        List<Integer> courses = new ArrayList<>();
        for (JsonObject enrollment : rows("enrollments", user)) {
            if (statuses.length == 0 || Arrays.asList(statuses).contains(enrollment.get("Status").getAsString())) {
                courses.add(enrollment.get("IDKurs").getAsInt());
            }
        }
        return courses;
    }

    /** Starts a session for the user and returns its key, which later calls send as the pk. */
    public String openSession(JsonObject user) {
        String pk = UUID.randomUUID().toString();
        sessions.put(pk, user);
        return pk;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        List<JsonObject> files = new ArrayList<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9), body, params, files);
        }
        JsonObject json = null;
        if (type != null && type.startsWith("application/json")) {
            // The token call sends the whole request as JSON: method, licence {"0", "1"}, id, params.
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            params.computeIfAbsent("data[method]", k -> new ArrayList<>()).add(string(json, "method"));
            params.computeIfAbsent("data[id]", k -> new ArrayList<>()).add(string(json, "id"));
            JsonObject licence = json.has("licence") ? json.getAsJsonObject("licence") : new JsonObject();
            params.put("data[licence][]", Arrays.asList(string(licence, "0"), string(licence, "1")));
        }
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("portal/index.php") && params.containsKey("c") && params.containsKey("f")) {
            // The portal's controllers (c, f) are answered as methods "c.f"; they read cookies, as PHP's $_COOKIE.
            params.put("method", List.of(params.get("c").get(0) + "." + params.get("f").get(0)));
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            for (String pair : cookie == null ? new String[0] : cookie.split("; ")) {
                params.put("_COOKIE[" + pair.substring(0, pair.indexOf('=')) + "]", List.of(pair.substring(pair.indexOf('=') + 1)));
            }
        }
        JsonObject answer;
        if (path.endsWith("RPCHandler.php") || path.endsWith("jsonrpcserver.php") || path.endsWith("portal/index.php")) {
            // The app's two HTTP clients read failures differently: the query-string tasks
            // (HttpURLConnection) take "result":"false" with the text in "error"; the Retrofit
            // calls (OkHttp, which always asks for gzip) take an error object.
            String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            answer = rpc(new Request(params, json, files, base), encoding == null || !encoding.contains("gzip"));
            JsonElement result = answer.get("result");
            if (result != null && result.isJsonObject() && result.getAsJsonObject().has("base64")) {
                // A method that answers a row of the files table streams that file itself.
                sendFile(exchange, result.getAsJsonObject());
                return;
            }
        } else {
            JsonObject file;
            Matcher attachment = ATTACHMENT.matcher(path);
            synchronized (data) {
                // An EduWall attachment (/dl/service/attachment/<UID>_its<nn>/<pk>.<fileType>[/true]) is
                // the uploaded or seeded file with that UID, for a session's key.
                file = attachment.matches() ? (sessions.containsKey(attachment.group(2))
                        ? find("wallUploads", "UID", attachment.group(1)) : null) : find("files", "path", path);
                // A file named by a query (getFile.php?file=...) is stored under its path and query.
                if (file == null && exchange.getRequestURI().getRawQuery() != null) {
                    file = find("files", "path", path + "?" + exchange.getRequestURI().getRawQuery());
                }
            }
            if (file == null) {
                send(exchange, 404, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(exchange, file);
            }
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject rpc(Request request, boolean queryStringClient) {
        JsonObject answer = new JsonObject();
        String id = request.first("data[id]") != null ? request.first("data[id]") : request.first("data[id][]");
        answer.addProperty("id", id != null ? id : request.first("id"));
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        String name = request.first("data[method]") != null ? request.first("data[method]") : request.first("method");
        Method method = methods.get(name);
        try {
            if (method == null) {
                throw new RpcError("Unknown method " + name);
            }
            JsonElement result;
            synchronized (data) {
                result = method.call(request);
            }
            answer.add("result", result);
            answer.add("error", JsonNull.INSTANCE);
        } catch (RpcError e) {
            if (queryStringClient) {
                answer.addProperty("result", "false");
                answer.addProperty("error", e.getMessage());
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("no", 1);
                error.addProperty("message", e.getMessage());
                answer.add("result", JsonNull.INSTANCE);
                answer.add("error", error);
            }
        }
        return answer;
    }

    private static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** The text parts of a multipart body go to the parameters, its file parts to the files. */
    private static void parseMultipart(String boundary, byte[] body, Map<String, List<String>> params, List<JsonObject> files) {
        // ISO-8859-1 keeps one char per byte, so a file part's bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, end);
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = header(headers, " name=\"");
            String filename = header(headers, "filename=\"");
            if (filename == null) {
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("field", name);
                file.addProperty("name", new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                String type = header(headers, "Content-Type: ");
                file.addProperty("type", type != null ? type : "application/octet-stream");
                file.addProperty("base64", Base64.getEncoder().encodeToString(content));
                files.add(file);
            }
        }
    }

    /** The value after the prefix in a part's headers, up to its closing quote or line end. */
    private static String header(String headers, String prefix) {
        int start = headers.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = headers.indexOf(prefix.endsWith("\"") ? "\"" : "\r\n", start);
        return headers.substring(start, end < 0 ? headers.length() : end);
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static void sendFile(HttpExchange exchange, JsonObject file) throws IOException {
        send(exchange, 200, file.get("type").getAsString(), Base64.getDecoder().decode(file.get("base64").getAsString()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: java dlsserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        String base = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server at " + base);
    }
}
