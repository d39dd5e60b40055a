/*
 * Stand-in for the chat vendor's customer-service server (not the shop's backend), which can't be
 * had here. A small HTTP server on loopback speaking the protocol the app's ChatPresenter and
 * chat.net.ApiRequest speak: every call is a POST with the visitor's "userToken" to one of
 * post/ (action connect | send | ai | request_agent), get/ (poll), put/ (action rate),
 * delete/ (action disconnect | cancel_queue) and upload/ (multipart, file part "filename");
 * uploaded files are served back under files/<name>. Answers are plain JSON objects; a failure
 * is {error}. It keeps a session per visitor (chat status none | queue | chatting, its agent,
 * its messages both ways, what was already delivered, the rating), a queue in front of agents
 * with a limited number of chats each, and a robot. Agent and robot replies are worked out from
 * the visitor's text by ChatAgent; the agent side can also act through HTTP (agent/send,
 * agent/end, agent/rate, agent/online, agent/robot) or the methods below.
 * The app is pointed at it by the system property "chat.host" (chat.config.ChatConfig).
 * Started in-process by the tests; `main` runs it alone.
 */
package chat;

import shop.Multipart;
import shop.ShopServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class ChatServer {

    public static final Gson GSON = new GsonBuilder().create();

    /** One agent of the service desk: online or not, and how many chats it takes at once. */
    public static class Agent {
        public final long id;
        public final String name;
        public boolean online = true;
        public int capacity;

        Agent(long id, String name, int capacity) {
            this.id = id;
            this.name = name;
            this.capacity = capacity;
        }
    }

    /** One message of a chat, in the shape the app parses. */
    public static class Message {
        public long id;
        public String client_id;
        public String role;
        public String type;
        public String message;
        public long created;
        public Map<String, String> upload;
    }

    /** A visitor's chat. */
    public static class Session {
        public final String token;
        public final Map<String, String> info = new LinkedHashMap<>();
        public String status = "none";
        public Agent agent;
        public final List<Message> messages = new ArrayList<>();
        public long delivered;
        public boolean rateRequested;
        public Integer rating;

        Session(String token) {
            this.token = token;
        }
    }

    private HttpServer http;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<Session> queue = new ArrayList<>();
    private final List<Agent> agents = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private long nextId;
    public boolean robotEnabled;
    public String robotName;
    /** Every path served, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ChatServer() {
        reset();
    }

    /** Forgets every session, file and queue place; one agent online taking two chats, no robot. */
    public synchronized void reset() {
        sessions.clear();
        queue.clear();
        agents.clear();
        files.clear();
        requests.clear();
        nextId = 1000;
        robotEnabled = false;
        robotName = "小海豚";
        addAgent("客服小美", 2);
    }

    public synchronized Agent addAgent(String name, int capacity) {
        Agent agent = new Agent(agents.size() + 1, name, capacity);
        agents.add(agent);
        return agent;
    }

    public synchronized List<Agent> agents() {
        return agents;
    }

    public synchronized Session session(String token) {
        return sessions.get(token);
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    // ---------------------------------------------------------------- server

    public ChatServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "chat-server");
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

    /** The base URL the app is pointed at (the "chat.host" setting). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        requests.add(path);
        if (path.startsWith("files/")) {
            byte[] data;
            synchronized (this) {
                data = files.get(path.substring(6));
            }
            if (data == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, mimeOf(path), data);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Object reply;
        try {
            ShopServer.parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = ShopServer.readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, parts, true);
            } else {
                ShopServer.parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                reply = handle(path, params, parts);
            }
        } catch (IllegalArgumentException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            reply = error;
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object handle(String path, Map<String, String> params, Map<String, byte[]> parts) {
        if (path.startsWith("agent/")) {
            return handleAgent(path.substring(6), params);
        }
        String token = params.get("userToken");
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("userToken missing");
        }
        String action = params.getOrDefault("action", "");
        switch (path) {
            case "post":
                if ("connect".equals(action)) {
                    return connect(token, params);
                }
                Session session = requireSession(token);
                if ("send".equals(action)) {
                    return send(session, params);
                } else if ("ai".equals(action)) {
                    return askRobot(session, params);
                } else if ("request_agent".equals(action)) {
                    return requestAgent(session);
                }
                break;
            case "get":
                return poll(requireSession(token));
            case "put":
                if ("rate".equals(action)) {
                    return rate(requireSession(token), params);
                }
                break;
            case "delete":
                if ("disconnect".equals(action)) {
                    return disconnect(requireSession(token));
                } else if ("cancel_queue".equals(action)) {
                    return cancelQueue(requireSession(token));
                }
                break;
            case "upload":
                return upload(requireSession(token), params, parts);
            default:
                break;
        }
        throw new IllegalArgumentException("unknown call " + path + " " + action);
    }

    private Session requireSession(String token) {
        Session session = sessions.get(token);
        if (session == null) {
            throw new IllegalArgumentException("not connected");
        }
        return session;
    }

    // ---------------------------------------------------------------- visitor calls

    private Object connect(String token, Map<String, String> params) {
        Session session = sessions.get(token);
        if (session == null) {
            session = new Session(token);
            sessions.put(token, session);
        }
        for (String key : new String[]{"appid", "platform", "version", "uuid", "token"}) {
            if (params.containsKey(key)) {
                session.info.put(key, params.get(key));
            }
        }
        dispatch();
        if ("none".equals(session.status) && !robotEnabled) {
            if (freeAgent() != null) {
                assign(session, freeAgent());
            } else if (anyOnline()) {
                enqueue(session);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("chat", chatOf(session));
        reply.addProperty("session_key", session.token);
        reply.addProperty("index", queue.indexOf(session));
        reply.add("messages", deliver(session));
        return reply;
    }

    private Object send(Session session, Map<String, String> params) {
        if (!"chatting".equals(session.status) && !"1".equals(params.get("queue"))) {
            throw new IllegalArgumentException("no agent in this chat");
        }
        Message message = visitorMessage(session, params, params.getOrDefault("type", "chat.msg"));
        if ("chatting".equals(session.status)) {
            agentAnswers(session, message);
        }
        JsonObject reply = new JsonObject();
        reply.add("message", sentOf(message));
        reply.add("messages", deliver(session));
        return reply;
    }

    private Object askRobot(Session session, Map<String, String> params) {
        if (!robotEnabled) {
            throw new IllegalArgumentException("robot off");
        }
        Message message = visitorMessage(session, params, "chat.ai_send");
        add(session, "robot", "chat.ai_receive", ChatAgent.robotAnswer(message.message), null);
        JsonObject reply = new JsonObject();
        reply.add("message", sentOf(message));
        reply.add("messages", deliver(session));
        return reply;
    }

    private Object requestAgent(Session session) {
        dispatch();
        if ("none".equals(session.status)) {
            if (freeAgent() != null) {
                assign(session, freeAgent());
            } else if (anyOnline()) {
                enqueue(session);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", session.status);
        reply.addProperty("index", queue.indexOf(session));
        if (session.agent != null) {
            reply.add("agent", agentOf(session.agent));
        }
        return reply;
    }

    private Object poll(Session session) {
        dispatch();
        JsonObject reply = new JsonObject();
        reply.add("messages", deliver(session));
        reply.add("chat", chatOf(session));
        if ("queue".equals(session.status)) {
            JsonObject place = new JsonObject();
            place.addProperty("status", anyOnline() ? "online" : "offline");
            place.addProperty("index", queue.indexOf(session));
            reply.add("queue", place);
        }
        if (session.rateRequested) {
            session.rateRequested = false;
            reply.addProperty("rate", true);
        }
        return reply;
    }

    private Object rate(Session session, Map<String, String> params) {
        String rating = params.get("rating");
        if (!"0".equals(rating) && !"1".equals(rating)) {
            throw new IllegalArgumentException("rating must be 0 or 1");
        }
        session.rating = Integer.parseInt(rating);
        add(session, "agent", "chat.system", session.rating == 1 ? "您评价了：满意" : "您评价了：不满意", null);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", session.rating == 1 ? "感谢您的好评" : "抱歉没能让您满意，我们会改进");
        return reply;
    }

    private Object disconnect(Session session) {
        end(session);
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        return reply;
    }

    private Object cancelQueue(Session session) {
        if (!queue.remove(session)) {
            throw new IllegalArgumentException("not in the queue");
        }
        session.status = "none";
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        return reply;
    }

    private Object upload(Session session, Map<String, String> params, Map<String, byte[]> parts) {
        if (!"chatting".equals(session.status)) {
            throw new IllegalArgumentException("no agent in this chat");
        }
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("no file");
        }
        Map.Entry<String, byte[]> part = parts.entrySet().iterator().next();
        String name = part.getKey();
        String key = (nextId + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, part.getValue());
        Map<String, String> upload = new LinkedHashMap<>();
        upload.put("type", mimeOf(name));
        upload.put("url", url() + "files/" + key);
        upload.put("name", name);
        Message message = add(session, "visitor", "chat.upload", "", upload);
        message.client_id = params.get("client_id");
        session.delivered = Math.max(session.delivered, message.id);
        agentAnswers(session, message);
        JsonObject reply = new JsonObject();
        JsonObject sent = sentOf(message);
        sent.add("upload", GSON.toJsonTree(upload));
        reply.add("message", sent);
        return reply;
    }

    // ---------------------------------------------------------------- agent side

    private Object handleAgent(String action, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        switch (action) {
            case "online":
                Agent agent = agentNamed(params.get("agent"));
                agent.online = !"0".equals(params.get("online")) && !"false".equals(params.get("online"));
                if (!agent.online) {
                    for (Session session : sessions()) {
                        if (session.agent == agent) {
                            end(session);
                        }
                    }
                }
                dispatch();
                break;
            case "robot":
                robotEnabled = "1".equals(params.get("enabled")) || "true".equals(params.get("enabled"));
                break;
            case "send":
                reply.add("message", sentOf(agentSays(params.get("visitor"), params.get("message"))));
                break;
            case "end":
                end(visitor(params.get("visitor")));
                break;
            case "rate":
                askRating(params.get("visitor"));
                break;
            default:
                throw new IllegalArgumentException("unknown agent call " + action);
        }
        reply.addProperty("ok", true);
        return reply;
    }

    private Agent agentNamed(String name) {
        for (Agent agent : agents) {
            if (agent.name.equals(name) || String.valueOf(agent.id).equals(name)) {
                return agent;
            }
        }
        throw new IllegalArgumentException("no agent " + name);
    }

    private Session visitor(String token) {
        Session session = sessions.get(token);
        if (session == null) {
            throw new IllegalArgumentException("no visitor " + token);
        }
        return session;
    }

    /** The agent of the visitor's chat writes to the visitor; delivered on the visitor's next poll. */
    public synchronized Message agentSays(String token, String text) {
        Session session = visitor(token);
        if (!"chatting".equals(session.status)) {
            throw new IllegalArgumentException("visitor not in a chat");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("empty message");
        }
        return add(session, "agent", "chat.msg", text, null);
    }

    /** The agent of the visitor's chat sends a file (a picture or a voice message), served under files/. */
    public synchronized Message agentSendsFile(String token, String name, byte[] data) {
        Session session = visitor(token);
        if (!"chatting".equals(session.status)) {
            throw new IllegalArgumentException("visitor not in a chat");
        }
        String key = (nextId + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, data);
        Map<String, String> upload = new LinkedHashMap<>();
        upload.put("type", mimeOf(name));
        upload.put("url", url() + "files/" + key);
        upload.put("name", name);
        return add(session, "agent", "chat.upload", "", upload);
    }

    /** The agent asks the visitor to rate the chat. */
    public synchronized void askRating(String token) {
        visitor(token).rateRequested = true;
    }

    public synchronized void setOnline(Agent agent, boolean online) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("agent", agent.name);
        params.put("online", online ? "1" : "0");
        handleAgent("online", params);
    }

    // ---------------------------------------------------------------- state

    private Message add(Session session, String role, String type, String text, Map<String, String> upload) {
        Message message = new Message();
        message.id = ++nextId;
        message.role = role;
        message.type = type;
        message.message = text;
        message.created = System.currentTimeMillis();
        message.upload = upload;
        session.messages.add(message);
        return message;
    }

    private Message visitorMessage(Session session, Map<String, String> params, String type) {
        String text = params.get("message");
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("empty message");
        }
        String clientId = params.get("client_id");
        for (Message old : session.messages) {
            if (clientId != null && clientId.equals(old.client_id)) {
                return old; // a resend of a message already received
            }
        }
        Message message = add(session, "visitor", type, text, null);
        message.client_id = clientId;
        // the visitor's own messages are not delivered back
        session.delivered = Math.max(session.delivered, message.id);
        return message;
    }

    private void agentAnswers(Session session, Message message) {
        ChatAgent.Reply reply = ChatAgent.answer(session.agent.name, message.type, message.message, message.upload,
                message.upload != null ? files.get(message.upload.get("url").replaceAll(".*/files/", "")) : null);
        add(session, "agent", "chat.msg", reply.text, null);
        if (reply.askRating) {
            session.rateRequested = true;
        }
    }

    /** The messages not yet delivered to the visitor (all but the visitor's own), marked delivered. */
    private JsonArray deliver(Session session) {
        JsonArray array = new JsonArray();
        for (Message message : session.messages) {
            if (message.id > session.delivered && !"visitor".equals(message.role)) {
                array.add(GSON.toJsonTree(message));
            }
        }
        for (Message message : session.messages) {
            session.delivered = Math.max(session.delivered, message.id);
        }
        return array;
    }

    private int load(Agent agent) {
        int chats = 0;
        for (Session session : sessions.values()) {
            if (session.agent == agent) {
                chats++;
            }
        }
        return chats;
    }

    private Agent freeAgent() {
        for (Agent agent : agents) {
            if (agent.online && load(agent) < agent.capacity) {
                return agent;
            }
        }
        return null;
    }

    private boolean anyOnline() {
        for (Agent agent : agents) {
            if (agent.online) {
                return true;
            }
        }
        return false;
    }

    private void assign(Session session, Agent agent) {
        queue.remove(session);
        session.status = "chatting";
        session.agent = agent;
        add(session, "agent", "chat.system", agent.name + " 为您服务", null);
    }

    private void enqueue(Session session) {
        if (!queue.contains(session)) {
            queue.add(session);
        }
        session.status = "queue";
    }

    /** Gives free agents to the visitors at the head of the queue; with no agent online the queue waits. */
    private void dispatch() {
        Agent agent;
        while (!queue.isEmpty() && (agent = freeAgent()) != null) {
            assign(queue.get(0), agent);
        }
    }

    private void end(Session session) {
        queue.remove(session);
        if (session.agent != null) {
            add(session, "agent", "chat.system", "会话已结束", null);
        }
        session.agent = null;
        session.status = "none";
        dispatch();
    }

    private JsonObject chatOf(Session session) {
        JsonObject chat = new JsonObject();
        chat.addProperty("status", session.status);
        if (session.agent != null) {
            chat.add("agent", agentOf(session.agent));
        }
        chat.addProperty("robot_enable", robotEnabled);
        chat.addProperty("robot_name", robotName);
        return chat;
    }

    private static JsonObject agentOf(Agent agent) {
        JsonObject object = new JsonObject();
        object.addProperty("id", agent.id);
        object.addProperty("display_name", agent.name);
        return object;
    }

    private static JsonObject sentOf(Message message) {
        JsonObject sent = new JsonObject();
        sent.addProperty("id", message.id);
        sent.addProperty("created", message.created);
        return sent;
    }

    // ---------------------------------------------------------------- HTTP helpers

    static String mimeOf(String name) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(name);
        if (type != null) {
            return type;
        }
        String lower = name.toLowerCase();
        if (lower.endsWith(".amr")) {
            return "audio/amr";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        ChatServer server = new ChatServer().start(port);
        System.out.println("chat stand-in at " + server.url());
    }
}
