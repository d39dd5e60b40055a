/*
 * Stand-in for the app's shop backend (web host, API host, search host and upload host in one),
 * which can't be had here. A small HTTP server on loopback: each route is written from the app's
 * callers and computes its reply from the request, the catalogue data file it ships
 * (resources/shop/catalog.json) and per-user state it keeps in memory (Store). The routes live in
 * one class per area (HomeRoutes, ...), registered in the constructor.
 * Started in-process by the tests and the start command; `main` runs it alone.
 */
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    /** One route: returns the envelope's data (status 200), or a Reply for another status. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A whole envelope: {status, message, data}. */
    public static class Reply {
        final int status;
        final String message;
        final Object data;

        public Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    /** A reply sent as it is, outside the envelope: its content type and bytes. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Thrown by a route to answer with a failure status and message. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path, the parameters (query, form, decrypted content, multipart text parts). */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(400, "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, "参数错误 " + name);
            }
        }

        /** The user of the token header, or of the customer_id parameter; null when none. */
        public Store.User user() {
            Store.User user = store.userByToken(headers.get("htc-token"));
            if (user == null && params.get("customer_id") != null) {
                user = store.userById(params.get("customer_id"));
            }
            return user;
        }

        /** The logged-in user; an API-host call without a valid session gets status 466. */
        public Store.User requireUser() {
            Store.User user = user();
            if (user == null) {
                throw new Failure(466, "请先登录");
            }
            return user;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    public Store store;
    /** Every path served, in order: lets a test see what the app asked for. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ShopServer() {
        reset();
        HomeRoutes.register(this);
        CatalogRoutes.register(this);
        ArticleRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        AddressRoutes.register(this);
        AccountRoutes.register(this);
        ProfileRoutes.register(this);
        LuckyRoutes.register(this);
    }

    /** Forgets all users, sessions and per-user state; reloads the catalogue. */
    public synchronized void reset() {
        store = new Store(Catalog.load());
        requests.clear();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The base URL the app is pointed at (the "shop.server" setting). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Call call = new Call(exchange.getRequestMethod(), path);
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        requests.add(path);
        Reply reply;
        try {
            parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = call.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, call.params, call.files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
            }
            if (call.params.containsKey("content") && call.params.containsKey("sign")) {
                Crypto.openContent(call.params.remove("content"), call.params.remove("sign"), call.params);
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "{\"status\":404,\"message\":\"not found\"}");
                return;
            }
            Object result;
            synchronized (this) {
                result = handler.handle(call);
            }
            if (result instanceof Raw) {
                send(exchange, 200, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            reply = result instanceof Reply ? (Reply) result : new Reply(200, "", result);
        } catch (Failure f) {
            reply = new Reply(f.status, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, String.valueOf(e), null);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", reply.status);
        envelope.addProperty("message", reply.message == null ? "" : reply.message);
        envelope.add("data", reply.data instanceof JsonElement ? (JsonElement) reply.data : GSON.toJsonTree(reply.data));
        send(exchange, 200, GSON.toJson(envelope));
    }

    public static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ShopServer server = new ShopServer().start(port);
        System.out.println("shop stand-in at " + server.url());
    }
}
