/*
 * Replacement for the app's backend (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 that answers the RPC handler, the chat host and the portal paths the app calls. Its data
 * lives in memory, seeded from stubs/server/seed.json; each method does its work on that data.
 */
package dlsserver;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

    /** One parsed request: its parameters from the query and the body, and the session's user. */
    public final class Request {
        public final Map<String, List<String>> params;
        public final JsonObject user;

        Request(Map<String, List<String>> params) {
            this.params = params;
            List<String> licence = params.get("data[licence][]");
            String pk = licence != null && licence.size() > 1 ? licence.get(1) : first("licence");
            if (pk != null && pk.startsWith(",")) {
                pk = pk.substring(1);
            }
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

        public JsonObject requireUser() throws RpcError {
            if (user == null) {
                throw new RpcError("Session expired. Please log in again.");
            }
            return user;
        }
    }

    public static final Path SEED = Paths.get("stubs", "server", "seed.json");

    final JsonObject data;
    final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Method> methods = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public StubServer() throws IOException {
        data = JsonParser.parseString(Files.readString(SEED)).getAsJsonObject();
        methods.put("JsonLogin.loginUser", this::loginUser);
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

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.endsWith("RPCHandler.php") || path.endsWith("jsonrpcserver.php")) {
            // The app's two HTTP clients read failures differently: the query-string tasks
            // (HttpURLConnection) take "result":"false" with the text in "error"; the Retrofit
            // calls (OkHttp, which always asks for gzip) take an error object.
            String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            answer = rpc(new Request(params), encoding == null || !encoding.contains("gzip"));
        } else {
            send(exchange, 404, "{}");
            return;
        }
        send(exchange, 200, gson.toJson(answer));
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

    // JsonLogin.loginUser: username and password as data[params][]; answers the user's profile
    // with a new session key "pk".
    private JsonElement loginUser(Request request) throws RpcError {
        String username = request.param(0);
        String password = request.param(1);
        for (JsonElement element : table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)) {
                if (!user.get("password").getAsString().equals(password)) {
                    break;
                }
                String pk = UUID.randomUUID().toString();
                sessions.put(pk, user);
                JsonObject result = new JsonObject();
                for (String key : new String[]{"ID", "Ime", "Prezime", "Email", "UID", "lang",
                        "DatumPocetkaNastave", "TrajanjeSkolovanja", "PrihvatioKodeks",
                        "IDNivoPristupa", "BrisanjeNalogaOmoguceno"}) {
                    if (user.has(key)) {
                        result.add(key, user.get(key));
                    }
                }
                result.addProperty("pk", pk);
                return result;
            }
        }
        throw new RpcError("Wrong username or password.");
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

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
