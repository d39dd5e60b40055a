/*
 * Runs a customer-service chat session. connect records the chat status and agent, then
 * onConnected starts a poll chain on the main handler that continues while connected and a view is
 * attached. Every outgoing message is saved to the MessageStore as SENDING, then as SUCCESS or
 * FAILED once the server answers. Client ids of outgoing messages are remembered so that server
 * copies carrying them are skipped rather than saved and shown again. inQueue, chatStatus and
 * agentId carry queue and agent state between requestAgent, poll and onLeaveMessage, and release
 * or disconnect stops the poll chain.
 */
package com.welritor.haituncun.chat.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welritor.haituncun.chat.bean.Agent;
import com.welritor.haituncun.chat.bean.Chat;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Status;
import com.welritor.haituncun.chat.bean.Upload;
import com.welritor.haituncun.chat.core.MessageStore;
import com.welritor.haituncun.chat.manager.ChatSessionManager;
import com.welritor.haituncun.chat.net.ApiRequest;
import com.welritor.haituncun.chat.ui.activity.BasePresenter;
import com.welritor.haituncun.chat.ui.activity.ChatView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;

/**
 * Drives the customer-service chat against the chat server (ChatConfig.getApiHost()), through
 * chat.net.ApiRequest. Every request is a form POST carrying "userToken" and an "action":
 * <ul>
 * <li>post/ connect (+ the feedback query fields) → {chat:{status, agent:{id, display_name},
 * robot_enable, robot_name}, session_key, index, messages:[...]}</li>
 * <li>post/ send {type, message, client_id, queue 0|1} → {message:{id, created}}</li>
 * <li>post/ ai {message, client_id, quick_action} → {message:{id, created}, messages:[replies]}</li>
 * <li>post/ request_agent {session_key, index} → {status: chatting|queue|none, index, agent}</li>
 * <li>get/ (poll every 2 s while connected) → {messages:[...], chat:{...}, queue:{status, index},
 * rate: true when the agent asks for a rating}</li>
 * <li>put/ rate {rating 0|1} → {message}</li>
 * <li>delete/ disconnect, delete/ cancel_queue → {ok}</li>
 * <li>upload/ multipart, part "filename", {client_id} → {message:{id, created, upload:{type, url, name}}}</li>
 * </ul>
 * A message is {id, client_id, role, type, message, created (ms), upload}. A response with "error"
 * counts as failed. The ChatView callbacks are used as CustomChatActivity implements them.
 */
public class ChatPresenter extends BasePresenter<ChatView> {

    /**
     * queryMessages asks the store for a start of offset minus this and a length of this.
     */
    private static final int PAGE_SIZE = 18;
    /**
     * Measured from the end of one poll's answer to the next request, so polls run one after
     * another rather than on a fixed clock.
     */
    private static final long POLL_INTERVAL = 2000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Client ids of messages sent or uploaded by this presenter. takeMessages skips server
     * messages that carry one of them. Nothing here removes entries.
     */
    private final Set<String> sentClientIds = new HashSet<>();
    /**
     * Send subscribers still waiting for an answer. Each removes itself on result or failure, and
     * prepareResend unsubscribes whatever remains. Uploads are not added here.
     */
    private final List<Subscriber<?>> pendingSends = new ArrayList<>();
    private MessageStore store;
    private Bundle feedbackParams;
    /**
     * Set by a successful connect answer and cleared by a failed connect, disconnect or release.
     * poll and scheduleNextPoll end the chain when it is false.
     */
    private boolean connected;
    /**
     * Guards against a second poll chain. onConnected sets it, and it is cleared when the chain
     * ends or stopPolling runs.
     */
    private boolean polling;
    /**
     * True after requestAgent answers "queue". It gates the queue updates in poll and the cancel
     * request in onLeaveMessage.
     */
    private boolean inQueue;
    /**
     * Last status seen from connect, poll or requestAgent. poll compares the new status with it to
     * notice that a chatting session ended.
     */
    private String chatStatus;
    /**
     * Id of the current agent, or -1 for none. poll announces an agent only when the id differs
     * from this value.
     */
    private long agentId = -1;
    private Subscriber<JsonObject> pollSubscriber;

    /**
     * Posted on the main-looper handler, so each poll request starts on the main thread.
     * stopPolling removes it by identity.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public ChatPresenter(Activity activity, ChatView view) {
        super(activity, view);
    }

    /**
     * Returns null for a null object, a missing key or JSON null. A primitive comes back as its
     * text (the number 5 gives "5", true gives "true"); an object or array comes back as its JSON
     * text.
     */
    private static String getString(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement element = object.get(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Parses through getString, so numbers sent as strings also work. A missing key gives def, and
     * text such as "12.5" or "abc" also gives def because Long.parseLong rejects it.
     */
    private static long getLong(JsonObject object, String key, long def) {
        try {
            String value = getString(object, key);
            return value != null ? Long.parseLong(value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Returns null unless the key holds a JSON object, so the result can go straight to parseAgent
     * or parseChat, which return null for null.
     */
    private static JsonObject getObject(JsonObject object, String key) {
        if (object != null && object.has(key) && object.get(key).isJsonObject()) {
            return object.getAsJsonObject(key);
        }
        return null;
    }

    private static Agent parseAgent(JsonObject object) {
        if (object == null) {
            return null;
        }
        Agent agent = new Agent();
        agent.setId(getLong(object, "id", 0));
        agent.setDisplayName(getString(object, "display_name"));
        return agent;
    }

    private static Chat parseChat(JsonObject object) {
        if (object == null) {
            return null;
        }
        Chat chat = new Chat();
        chat.setStatus(getString(object, "status"));
        chat.setAgent(parseAgent(getObject(object, "agent")));
        // On for a JSON true or 1 and for the strings "true" or "1". Any other value, or no value,
        // is off.
        chat.setRobotEnable("true".equals(getString(object, "robot_enable")) || "1".equals(getString(object, "robot_enable")));
        chat.setRobotName(getString(object, "robot_name"));
        return chat;
    }

    private static IMMessage parseMessage(JsonObject object) {
        IMMessage message = new IMMessage();
        message.setId(getLong(object, "id", 0));
        message.setClientId(getString(object, "client_id"));
        message.setRole(getString(object, "role"));
        message.setType(getString(object, "type"));
        message.setMessage(getString(object, "message"));
        // A missing created time falls back to the moment of parsing, and a missing id to 0.
        // Server messages are marked SUCCESS because they already exist there.
        message.setCreated(getLong(object, "created", System.currentTimeMillis()));
        message.setStatus(Status.SUCCESS);
        JsonObject upload = getObject(object, "upload");
        if (upload != null) {
            Upload bean = new Upload();
            bean.setType(getString(upload, "type"));
            bean.setUrl(getString(upload, "url"));
            bean.setName(getString(upload, "name"));
            message.setUpload(bean);
        }
        return message;
    }

    /**
     * The messages of a response that did not come from this device; they are stored and the
     * last id is remembered.
     */
    private List<IMMessage> takeMessages(JsonObject response) {
        List<IMMessage> result = new ArrayList<>();
        if (response == null || !response.has("messages") || !response.get("messages").isJsonArray()) {
            return result;
        }
        JsonArray array = response.getAsJsonArray("messages");
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }
            IMMessage message = parseMessage(element.getAsJsonObject());
            // The id is recorded before the own-message check, so copies of this device's messages
            // still advance the stored id. ChatSessionManager keeps a value only if it is larger.
            ChatSessionManager.setLastMessageId(activity, message.getId());
            // These copies were already saved locally as SENDING and then updated by markSent.
            if (message.getClientId() != null && sentClientIds.contains(message.getClientId())) {
                continue;
            }
            if (store != null) {
                store.save(message);
            }
            result.add(message);
        }
        return result;
    }

    /**
     * A null body also counts, and errorOf then hands onFailed an empty string.
     */
    private static boolean isError(JsonObject response) {
        return response == null || response.has("error");
    }

    private static String errorOf(JsonObject response) {
        String error = getString(response, "error");
        return error != null ? error : "";
    }

    /**
     * Routes each answer while view is non-null: a null body or one with "error" goes to onFailed,
     * and anything else goes to onResult. When view is null, neither is called. onFailed does
     * nothing unless overridden.
     */
    private abstract class ChatSubscriber extends Subscriber<JsonObject> {

        abstract void onResult(JsonObject response);

        void onFailed(String error) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                // Transport errors reach onFailed with the exception message, or with its toString
                // when the message is null.
                onFailed(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }

        @Override
        public void onNext(JsonObject response) {
            if (view == null) {
                return;
            }
            if (isError(response)) {
                onFailed(errorOf(response));
            } else {
                onResult(response);
            }
        }
    }

    /**
     * Registers the subscriber through addSubscription before the request starts, then sends the
     * form POST with the user token.
     */
    private void post(Map<String, String> params, ChatSubscriber subscriber) {
        addSubscription(subscriber);
        ApiRequest.postWithToken(params, subscriber);
    }

    private static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        return params;
    }

    /**
     * Creates the store. Until this runs, getMessageCount returns 0, queryMessages returns an
     * empty list, and sends and uploads skip saving.
     */
    public void init() {
        store = new MessageStore(activity);
        // Starts the session once the screen has read the message count.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideKeyboard();
                }
            }
        });
    }

    public long getMessageCount() {
        return store != null ? store.count() : 0;
    }

    /**
     * The page of 18 stored messages just before position offset (the screen passes the count
     * for the newest page).
     */
    public List<IMMessage> queryMessages(long offset) {
        if (store == null) {
            return Collections.emptyList();
        }
        // Example: an offset of 40 asks for start 22 and length 18.
        return store.query(offset - PAGE_SIZE, PAGE_SIZE);
    }

    public void setFeedbackParams(Bundle params) {
        this.feedbackParams = params;
    }

    /**
     * Besides the action, each key=value pair of the feedback "query" string becomes its own form
     * field. Values are passed as written, without URL decoding.
     */
    public void connect() {
        Map<String, String> params = params("connect");
        if (feedbackParams != null) {
            String query = feedbackParams.getString("query");
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    // eq > 0 drops pairs with no '=' or with an empty key, so "a=1&b&=2" yields
                    // only a=1. "c=" yields c with an empty value, and "d=x=y" gives d the value
                    // x=y.
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
        post(params, new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                // Polling does not start here; it waits for onConnected.
                connected = true;
                view.showEmptyState();
                // index is 0 when missing and is cut to int.
                view.updateMessageStatus(getString(response, "session_key"), (int) getLong(response, "index", 0));
                List<IMMessage> messages = takeMessages(response);
                if (!messages.isEmpty()) {
                    view.showMessages(messages);
                }
                // Status and agent id are recorded without calling showAgent, so a later poll
                // reporting the same agent does not announce it again. showChat receives null when
                // the response has no chat object.
                Chat chat = parseChat(getObject(response, "chat"));
                if (chat != null) {
                    chatStatus = chat.getStatus();
                    if (chat.getAgent() != null) {
                        agentId = chat.getAgent().getId();
                    }
                }
                view.showChat(chat);
            }

            @Override
            void onFailed(String error) {
                connected = false;
                view.showTitle(error);
            }
        });
    }

    /**
     * Only the first call of a chain does anything, and the first poll runs two seconds after it.
     */
    public void onConnected() {
        if (!polling) {
            polling = true;
            mainHandler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    private void poll() {
        // Clearing polling here lets a later onConnected start a fresh chain.
        if (!connected || view == null) {
            polling = false;
            return;
        }
        ChatSubscriber subscriber = new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                List<IMMessage> messages = takeMessages(response);
                if (!messages.isEmpty()) {
                    view.showMessages(messages);
                }
                Chat chat = parseChat(getObject(response, "chat"));
                if (chat != null) {
                    String status = chat.getStatus();
                    // A new agent is announced only for a chatting status whose agent id differs
                    // from agentId. If the visitor was queued, the queue ends and onLoadComplete
                    // runs first.
                    if (TextUtils.equals("chatting", status) && chat.getAgent() != null
                            && chat.getAgent().getId() != agentId) {
                        agentId = chat.getAgent().getId();
                        if (inQueue) {
                            inQueue = false;
                            view.onLoadComplete();
                        }
                        view.showAgent(chat.getAgent());
                    } else if (TextUtils.equals("chatting", chatStatus) && !TextUtils.equals("chatting", status)) {
                        agentId = -1;
                        view.showAgent(null);
                    }
                    // Updated only when a chat object arrived, and it may become null if that
                    // object has no status.
                    chatStatus = status;
                }
                JsonObject queue = getObject(response, "queue");
                // Queue data reaches the view only while inQueue, as the queue object's JSON text.
                if (queue != null && inQueue) {
                    view.showAlert(queue.toString());
                }
                // Counts only for a JSON true or the string "true".
                if ("true".equals(getString(response, "rate"))) {
                    view.showNetworkError();
                }
                // Called from both branches, so the chain continues after a failed poll as well as
                // a successful one.
                scheduleNextPoll();
            }

            @Override
            void onFailed(String error) {
                scheduleNextPoll();
            }
        };
        // Kept apart from addSubscription (one poll every 2 s would pile up there); release and
        // disconnect cancel it, and a late answer after detach finds view null.
        pollSubscriber = subscriber;
        ApiRequest.getWithToken(subscriber);
    }

    private void scheduleNextPoll() {
        if (connected && view != null) {
            mainHandler.postDelayed(pollTask, POLL_INTERVAL);
        } else {
            polling = false;
        }
    }

    /**
     * Removes any scheduled poll and unsubscribes the one in flight, so its answer is not
     * delivered.
     */
    private void stopPolling() {
        polling = false;
        mainHandler.removeCallbacks(pollTask);
        if (pollSubscriber != null) {
            pollSubscriber.unsubscribe();
            pollSubscriber = null;
        }
    }

    /**
     * Local state is cleared before the request and the delete answer is ignored, so the session
     * ends locally whatever the server returns.
     */
    public void disconnect() {
        connected = false;
        stopPolling();
        Map<String, String> params = params("disconnect");
        ApiRequest.deleteWithToken(params, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
            }
        });
    }

    public void release() {
        connected = false;
        stopPolling();
        // With null, this also drops init's pending post.
        mainHandler.removeCallbacksAndMessages(null);
        // Cancelled sends get neither callback, so their stored status stays SENDING.
        prepareResend();
        if (store != null) {
            store.close();
        }
    }

    /**
     * Drops the send requests still in flight, so messages resent after a reconnect are not
     * sent twice.
     */
    public void prepareResend() {
        for (Subscriber<?> subscriber : pendingSends) {
            subscriber.unsubscribe();
        }
        pendingSends.clear();
    }

    /**
     * Three outcomes. "chatting" ends any queue and shows the agent. "queue" marks the visitor
     * queued and passes {"index":n} as a system message. Any other status, or a failure, passes
     * {"index":-1}.
     */
    public void requestAgent(String sessionKey, int index) {
        Map<String, String> params = params("request_agent");
        if (sessionKey != null) {
            params.put("session_key", sessionKey);
        }
        params.put("index", String.valueOf(index));
        post(params, new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                String status = getString(response, "status");
                if (TextUtils.equals("chatting", status)) {
                    Agent agent = parseAgent(getObject(response, "agent"));
                    chatStatus = status;
                    if (agent != null) {
                        agentId = agent.getId();
                    }
                    inQueue = false;
                    view.onLoadComplete();
                    view.showAgent(agent);
                } else if (TextUtils.equals("queue", status)) {
                    chatStatus = status;
                    inQueue = true;
                    JsonObject index = new JsonObject();
                    // For example, a queue position of 3 gives the text {"index":3}, and a missing
                    // index gives 0.
                    index.addProperty("index", getLong(response, "index", 0));
                    view.showSystemMessage(0, index.toString());
                } else {
                    inQueue = false;
                    JsonObject index = new JsonObject();
                    index.addProperty("index", -1);
                    view.showSystemMessage(0, index.toString());
                }
            }

            @Override
            void onFailed(String error) {
                // inQueue is left as it was on failure.
                JsonObject index = new JsonObject();
                index.addProperty("index", -1);
                view.showSystemMessage(0, index.toString());
            }
        });
    }

    /**
     * Copies the server id and created time onto the local message, keeping the local values when
     * they are absent. For uploads the server url replaces the local one even when missing, and
     * the type is replaced only when present. The message is then saved as SUCCESS, with or
     * without a message object in the response.
     */
    private void markSent(IMMessage message, JsonObject response) {
        JsonObject sent = getObject(response, "message");
        if (sent != null) {
            message.setId(getLong(sent, "id", message.getId()));
            message.setCreated(getLong(sent, "created", message.getCreated()));
            JsonObject upload = getObject(sent, "upload");
            if (upload != null && message.getUpload() != null) {
                message.getUpload().setUrl(getString(upload, "url"));
                if (getString(upload, "type") != null) {
                    message.getUpload().setType(getString(upload, "type"));
                }
            }
        }
        message.setStatus(Status.SUCCESS);
        if (store != null) {
            store.save(message);
        }
    }

    private void markFailed(IMMessage message) {
        message.setStatus(Status.FAILED);
        if (store != null) {
            store.save(message);
        }
        view.showRetry();
    }

    /**
     * The client id is recorded and the message saved as SENDING before the request, so the store
     * holds it before any answer, and a reply echoing the id is already filtered.
     */
    private void send(final IMMessage message, Map<String, String> params, final boolean queue) {
        message.setStatus(Status.SENDING);
        sentClientIds.add(message.getClientId());
        if (store != null) {
            store.save(message);
        }
        params.put("client_id", message.getClientId());
        params.put("type", message.getType());
        // A null text is sent as an empty string.
        params.put("message", message.getMessage() != null ? message.getMessage() : "");
        ChatSubscriber subscriber = new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                pendingSends.remove(this);
                markSent(message, response);
                // Replies such as robot answers come in the same response and pass the same
                // client-id filter. showRetry is called when there are none.
                List<IMMessage> replies = takeMessages(response);
                if (!replies.isEmpty()) {
                    view.showMessages(replies);
                } else {
                    view.showRetry();
                }
                // Only sendQueueMessage passes true here, and onLoadStart then runs after a
                // successful send.
                if (queue) {
                    view.onLoadStart();
                }
            }

            @Override
            void onFailed(String error) {
                pendingSends.remove(this);
                markFailed(message);
            }
        };
        // Added before the request starts, so prepareResend can cancel it at once.
        pendingSends.add(subscriber);
        post(params, subscriber);
    }

    public void sendMessage(IMMessage message) {
        Map<String, String> params = params("send");
        // "queue" 0 marks a normal send; sendQueueMessage sends 1.
        params.put("queue", "0");
        send(message, params, false);
    }

    public void sendQueueMessage(IMMessage message) {
        Map<String, String> params = params("send");
        params.put("queue", "1");
        send(message, params, true);
    }

    public void sendAiQuestion(IMMessage message) {
        // An ai request without a quick_action field.
        send(message, params("ai"), false);
    }

    public void sendAiMessage(IMMessage message, int quickActionTag) {
        Map<String, String> params = params("ai");
        // The tag is sent as its decimal text.
        params.put("quick_action", String.valueOf(quickActionTag));
        send(message, params, false);
    }

    /**
     * Follows the same flow as send, but sends the file as multipart and no message text. Uploads
     * are not in pendingSends, so prepareResend leaves them running.
     */
    private void upload(final IMMessage message, File file) {
        message.setStatus(Status.SENDING);
        sentClientIds.add(message.getClientId());
        if (store != null) {
            store.save(message);
        }
        Map<String, String> params = params("upload");
        params.put("client_id", message.getClientId());
        params.put("type", message.getType());
        ChatSubscriber subscriber = new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                // markSent swaps in the server url for the image or voice row.
                markSent(message, response);
                view.showRetry();
            }

            @Override
            void onFailed(String error) {
                markFailed(message);
            }
        };
        addSubscription(subscriber);
        ApiRequest.uploadWithFiles(params, Collections.singletonList(file), subscriber);
    }

    public void sendImage(IMMessage message, File file) {
        upload(message, file);
    }

    public void sendVoice(IMMessage message, File file) {
        upload(message, file);
    }

    /**
     * Both outcomes go to showRatingResult with the rating: the server's message text on success,
     * or the error text on failure (empty for a null body).
     */
    public void rate(final int rating) {
        Map<String, String> params = params("rate");
        params.put("rating", String.valueOf(rating));
        ChatSubscriber subscriber = new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                view.showRatingResult(rating, getString(response, "message"));
            }

            @Override
            void onFailed(String error) {
                view.showRatingResult(rating, error);
            }
        };
        addSubscription(subscriber);
        ApiRequest.putWithToken(params, subscriber);
    }

    /**
     * The visitor chose to leave a message instead of waiting: a pending queue request is
     * cancelled (showUnreadCount(0) on success).
     */
    public void onLeaveMessage() {
        // Does nothing unless requestAgent left the visitor queued.
        if (!inQueue) {
            return;
        }
        ChatSubscriber subscriber = new ChatSubscriber() {
            @Override
            void onResult(JsonObject response) {
                inQueue = false;
                view.showUnreadCount(0);
            }

            @Override
            void onFailed(String error) {
                // inQueue stays true on failure, so a later call tries the cancel again.
                view.showUnreadCount(1);
            }
        };
        addSubscription(subscriber);
        ApiRequest.deleteWithToken(params("cancel_queue"), subscriber);
    }
}
