package com.welritor.haituncun.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the current chat session, kept in the "chat_session" preferences: the id of the
 * last message fetched from the server. clear drops it when the chat screen closes, so the next
 * session starts from what the server sends on connect.
 */
public class ChatSessionManager {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("chat_session", Context.MODE_PRIVATE);
    }

    public static long getLastMessageId(Context context) {
        return prefs(context).getLong("last_message_id", 0L);
    }

    public static void setLastMessageId(Context context, long id) {
        if (id > getLastMessageId(context)) {
            prefs(context).edit().putLong("last_message_id", id).apply();
        }
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
