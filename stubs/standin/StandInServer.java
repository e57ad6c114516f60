/*
 * Stand-in for the app's servers (portal, bank msyh, traffic jgjf, games, MQTT HTTP gateway,
 * city card): one small in-memory server on the JDK's HTTP server, seeded from seed.json beside
 * this file. The app reaches it when the system property jwtapp.server names it. Requests are
 * routed on the end of the path (host names and the first path segment vary between callers).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StandInServer {

    /** The seed data, changed in place by the requests. */
    public final JsonObject data;

    /** Publishes (topic, payload) to the MQTT broker; a test rule that runs a broker sets it. */
    public java.util.function.BiConsumer<String, String> publisher = (topic, payload) -> { };

    private final Map<String, Function<JsonObject, Object>> routes = new LinkedHashMap<>();
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/standin/seed.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        addRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port, the value for the jwtapp.server property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void addRoutes() {
        route("version/v2/getFuncControleVersion", body -> ok(data.get("modules")));
        route("version/v2/getAppVersion", body -> ok(data.get("appVersion")));
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        RealNameRoutes.register(this);
        QrRoutes.register(this);
        CityCardRoutes.register(this);
        NfcRoutes.register(this);
        TrafficRoutes.register(this);
        ApprovalRoutes.register(this);
        BankRoutes.register(this);
        GamesRoutes.register(this);
        OldVersionRoutes.register(this);
        CstRoutes.register(this);
        OrderRoutes.register(this);
    }

    /** Answers requests whose path ends with "/" + path (or is "/" for the path "/"). */
    public void route(String path, Function<JsonObject, Object> handler) {
        routes.put(path, handler);
    }

    // ---- users, sessions and SMS codes, shared by the areas ----

    /** The user whose session token the request carries (flat or in the Parameter envelope), or null. */
    public JsonObject user(JsonObject body) {
        String token = str(param(body, "token"));
        return token.isEmpty() ? null : userBy("token", token);
    }

    /** The user with this value in this field, or null. */
    public JsonObject userBy(String field, String value) {
        return find(data.getAsJsonArray("users"), field, value);
    }

    /** A new session token. */
    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Makes and keeps a 6-digit code for the phone (or mailbox) and prints it, as the SMS gateway would send it. */
    public String sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        System.out.println("[stand-in server] code for " + to + ": " + code);
        return code;
    }

    /** True once for the code last sent to the phone (or mailbox); the code is then used up. */
    public boolean checkCode(String to, String code) {
        if (code != null && code.equals(codes.get(to))) {
            codes.remove(to);
            return true;
        }
        return false;
    }

    /** The codes sent and not yet used, by phone or mailbox (tests read them here). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    // ---- helpers shared by the routes ----

    public static JsonObject ok(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("data", value);
        return answer;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    /** A field of the request: inside the Parameter envelope's data when there is one, else flat. */
    public static JsonElement param(JsonObject body, String name) {
        JsonElement inner = body.get("data");
        if (inner != null && inner.isJsonObject() && inner.getAsJsonObject().has(name)) {
            return inner.getAsJsonObject().get(name);
        }
        return body.get(name);
    }

    public static String str(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The first item whose field holds the value, or null. */
    public static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (str(item.getAsJsonObject().get(field)).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The current time in this pattern. */
    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Page "current" (from 1) of "size" items (10 when not given). */
    public static JsonArray page(JsonArray all, JsonObject body) {
        int current = Math.max(1, body.has("current") && !body.get("current").isJsonNull() ? body.get("current").getAsInt() : 1);
        int size = body.has("size") && !body.get("size").isJsonNull() && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 10;
        return page(all, current, size);
    }

    /** Page "current" (from 1) of "size" rows. */
    public static JsonArray page(Iterable<? extends JsonElement> rows, int current, int size) {
        JsonArray page = new JsonArray();
        int i = 0;
        for (JsonElement row : rows) {
            if (i >= (current - 1) * size && i < current * size) {
                page.add(row);
            }
            i++;
        }
        return page;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] answer;
        int status = 200;
        String type = "application/json; charset=utf-8";
        String head = path.matches(".*/images/head/\\w+\\.jpg") ? path.replaceAll(".*/(\\w+)\\.jpg", "$1") : "";
        if (path.startsWith("/download/")) {
            answer = ("stand-in download of " + path).getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else if (data.getAsJsonObject("headPics").has(head)) {
            // an avatar uploaded through uploadHeadPic, at the address that route hands out
            answer = Base64.getDecoder().decode(str(data.getAsJsonObject("headPics").get(head)));
            type = "image/jpeg";
        } else {
            Function<JsonObject, Object> route = null;
            int matched = 0;
            for (Map.Entry<String, Function<JsonObject, Object>> entry : routes.entrySet()) {
                String key = entry.getKey();
                if ((key.equals("/") ? path.equals("/") : path.endsWith("/" + key)) && key.length() > matched) {
                    route = entry.getValue();
                    matched = key.length();
                }
            }
            if (route == null) {
                status = 404;
                answer = fail(404, "no such endpoint: " + path).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String text = read(exchange.getRequestBody());
                JsonElement body;
                try {
                    body = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                } catch (JsonParseException notJson) {
                    // a form or multipart upload: the routes get its text as "raw"
                    body = new JsonObject();
                    body.getAsJsonObject().addProperty("raw", text);
                }
                JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                // The query's parameters (GET callers) go into the request beside the body's fields.
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                Object result;
                synchronized (this) {
                    result = route.apply(request);
                }
                answer = (result instanceof String ? (String) result : new Gson().toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
