// Stand-in for the store's REST API (the real server cannot be had here). A small working replacement:
// JDK HttpServer + Gson, in-memory state seeded from store.json beside this file, real logic, no canned answers.
// It serves the paths the app's Retrofit interfaces (src/main/java/app/api) call, under /api/v1/.
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {

    /** One request as a route handler sees it. */
    public static class Request {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final String token;

        Request(String method, Matcher path, Map<String, String> query, JsonObject body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        public int intQuery(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** A handler's answer: status and JSON body. */
    public static class Reply {
        public final int status;
        public final JsonElement body;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSSSSS]");

    /** The store's state; tests may change it directly. */
    public final JsonObject data;
    public final List<String> log = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, List<Object[]>> routes = new HashMap<>();
    private HttpServer http;

    public StoreServer() {
        try (Reader in = new InputStreamReader(StoreServer.class.getResourceAsStream("store.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        route("GET", "settings", r -> ok(data.get("settings")));
        route("GET", "mobile-app/schema", r -> ok(data.get("schema")));
        route("GET", "advertisements", r -> list(activeAds()));
    }

    public void route(String method, String pathRegex, Function<Request, Reply> handler) {
        routes.computeIfAbsent(method, m -> new ArrayList<>()).add(new Object[]{Pattern.compile(pathRegex), handler});
    }

    /** Starts on a free port of 127.0.0.1; returns the base URL to type into the app (without /api/v1/). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/v1/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static Reply ok(JsonElement payload) {
        return new Reply(200, payload);
    }

    /** A list answer in the app's ResponseListModel shape. */
    public static Reply list(JsonArray items) {
        JsonObject body = new JsonObject();
        body.add("data", items);
        return ok(body);
    }

    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("success", false);
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        body.add("error", error);
        return new Reply(status, body);
    }

    /** Ads whose expire date has not passed. */
    private JsonArray activeAds() {
        JsonArray out = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement ad : data.getAsJsonArray("advertisements")) {
            JsonObject expire = ad.getAsJsonObject().getAsJsonObject("expire_date");
            if (expire == null || !expire.has("date") || LocalDateTime.parse(expire.get("date").getAsString(), DATE).isAfter(now)) {
                out.add(ad);
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        JsonObject body = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            body = new JsonObject();
            for (Map.Entry<String, String> e : parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
        Reply reply = null;
        for (Object[] r : routes.getOrDefault(method, List.of())) {
            Matcher m = ((Pattern) r[0]).matcher(path);
            if (m.matches()) {
                @SuppressWarnings("unchecked")
                Function<Request, Reply> h = (Function<Request, Reply>) r[1];
                reply = h.apply(new Request(method, m, query, body, token));
                break;
            }
        }
        if (reply == null) reply = error(404, "no route " + method + " " + path);
        synchronized (log) {
            log.add(method + " /api/v1/" + path + " -> " + reply.status);
        }
        System.out.println("[store-server] " + method + " /api/v1/" + path + (query.isEmpty() ? "" : " " + query) + " -> " + reply.status);
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
