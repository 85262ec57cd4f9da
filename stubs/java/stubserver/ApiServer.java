/*
 * Stand-in for the app's API server (sgwApiEndPoint) and its web host, on 127.0.0.1. It answers every
 * endpoint of NfsRestApiService from the data in stubs/server/api-data.json and the request, checks
 * the AppId (and where the app sends it, the AppSecret) against stubs/app-credentials.properties,
 * keeps the tokens it issues in memory, and serves the files under stubs/server/www. It keeps a log of
 * the calls it took (calls), as a server's access log does. As the card-scan licence server (/bcr/) it
 * refuses every request.
 * Run alone: java -cp target/classes:<gson jar> stubserver.ApiServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class ApiServer {
    public static final int PORT = 18080;

    private final File dir;
    private final JsonObject data;
    private final Properties credentials = new Properties();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public ApiServer(File dir, int port) throws IOException {
        this.dir = dir;
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "server/api-data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "app-credentials.properties")), StandardCharsets.UTF_8)) {
            credentials.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, result("fail", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts a server on the given port with the data under stubs/ (or the stub.dir property). */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(new File(System.getProperty("stub.dir", "stubs")), port);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in API server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(exchange.getRequestMethod() + " " + path);
        if (path.startsWith("/bcr/")) {
            // The card-scan engines' licence server: every licence request is refused.
            send(exchange, 403, result("fail", "licence refused"));
            return;
        }
        JsonObject endpoint = data.getAsJsonObject("endpoints");
        if (!endpoint.has(path)) {
            sendFile(exchange, path);
            return;
        }
        if (!credentials.getProperty("appId").equals(exchange.getRequestHeaders().getFirst("AppId"))) {
            send(exchange, 403, result("fail", "unknown AppId"));
            return;
        }
        String method = endpoint.get(path).getAsString();
        if (!method.equals(exchange.getRequestMethod())) {
            send(exchange, 405, result("fail", "use " + method));
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String token = exchange.getRequestHeaders().getFirst("x-auth-token");
        String appSecret = exchange.getRequestHeaders().getFirst("AppSecret");
        boolean secretOk = credentials.getProperty("appSecret").equals(appSecret);
        JsonObject reply = result("success", null);
        switch (path) {
            case "/security/login": {
                JsonObject body = readBody(exchange);
                JsonObject user = findUser(body.has("clientId") ? body.get("clientId").getAsString() : null);
                if (!secretOk || user == null || !body.has("clientSecret")
                        || !user.get("password").getAsString().equals(body.get("clientSecret").getAsString())) {
                    send(exchange, 401, result("fail", "wrong account or password"));
                    return;
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, user.get("userId").getAsString());
                reply.addProperty("accessToken", newToken);
                reply.addProperty("alias", user.get("userId").getAsString());
                break;
            }
            case "/security/logout":
                if (!secretOk || token == null || tokens.remove(token) == null) {
                    send(exchange, 401, result("fail", "not signed in"));
                    return;
                }
                reply.addProperty("result", "logged out");
                break;
            case "/security/tokenCheck":
                if (!secretOk) {
                    send(exchange, 401, result("fail", "wrong AppSecret"));
                    return;
                }
                reply.addProperty("isLogin", query.get("x-auth-token") != null && tokens.containsKey(query.get("x-auth-token")));
                break;
            case "/security/register":
                if (!secretOk) {
                    send(exchange, 401, result("fail", "wrong AppSecret"));
                    return;
                }
                readBody(exchange);
                break;
            case "/v1/security/bindWxInfo":
                readBody(exchange);
                if (token == null || !tokens.containsKey(token)) {
                    send(exchange, 400, result("fail", "请先登录"));
                    return;
                }
                reply.addProperty("result", "bound");
                break;
            case "/notice/siteMsgUnreadCount":
                if (token == null || !tokens.containsKey(token)) {
                    send(exchange, 401, result("fail", "not signed in"));
                    return;
                }
                reply.addProperty("count", findUserById(tokens.get(token)).get("unreadSiteMessages").getAsInt());
                break;
            case "/page/pageInfo": {
                JsonObject body = readBody(exchange);
                String pageName = body.has("pageName") ? body.get("pageName").getAsString() : "";
                JsonObject pages = data.getAsJsonObject("pages");
                if (!pages.has(pageName)) {
                    send(exchange, 404, result("fail", "no page " + pageName));
                    return;
                }
                reply.addProperty("pageName", pageName);
                reply.addProperty("resultContent", pages.get(pageName).toString());
                break;
            }
            case "/content/appLatest": {
                JsonObject latest = data.getAsJsonObject("appLatest");
                int callerVersion = Integer.parseInt(query.getOrDefault("versionCode", "0"));
                if (latest.get("versionCode").getAsInt() <= callerVersion) {
                    reply.addProperty("versionCode", callerVersion);
                    reply.addProperty("forceUpdate", "no");
                    break;
                }
                copy(latest, reply);
                break;
            }
            default:
                // /ad/tab, /ad/launchPage and /v1/content/getProtocols answer their data as it is.
                copy(data.getAsJsonObject("replies").getAsJsonObject(path), reply);
        }
        send(exchange, 200, reply);
    }

    private JsonObject findUser(String clientId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("clientId").getAsString().equals(clientId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findUserById(String userId) {
        JsonArray users = data.getAsJsonArray("users");
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no user " + userId);
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            to.add(entry.getKey(), entry.getValue());
        }
    }

    private static JsonObject result(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        if (message != null) {
            reply.addProperty("resultMessage", message);
        }
        return reply;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        File www = new File(dir, "server/www").getCanonicalFile();
        File file = new File(www, path).getCanonicalFile();
        if (!file.getPath().startsWith(www.getPath()) || !file.isFile()) {
            send(exchange, 404, result("fail", "not found: " + path));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        byte[] content = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] content = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
