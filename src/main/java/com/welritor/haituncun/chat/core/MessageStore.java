/*
 * Keeps chat messages in one SQLite table, one row per message, with the Upload flattened into
 * four columns. save updates the row with a matching client id, or with a matching server id when
 * there is no client id, and inserts when nothing matched. query reads a window of rows in _id
 * order and rebuilds IMMessage and Upload objects. Its data methods are synchronized on the store,
 * so one instance runs its reads and writes one at a time.
 */
package com.welritor.haituncun.chat.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Local history of chat messages (database "chat_messages.db"), oldest first. A message sent
 * from this device is keyed by its client id until the server gives it an id. The queue notice
 * is never stored.
 */
public class MessageStore extends SQLiteOpenHelper {

    private static final String TABLE = "message";

    public MessageStore(Context context) {
        // The application context keeps the helper from holding an activity.
        super(context.getApplicationContext(), "chat_messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT _id records insertion order, which query sorts by. server_id and client_id
        // have no unique constraint; matching on them happens only in save.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER,"
                + " client_id TEXT, role TEXT, type TEXT, status INTEGER, message TEXT, created INTEGER,"
                + " upload_type TEXT, upload_url TEXT, upload_name TEXT, upload_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues toValues(IMMessage message) {
        ContentValues values = new ContentValues();
        values.put("server_id", message.getId());
        values.put("client_id", message.getClientId());
        values.put("role", message.getRole());
        values.put("type", message.getType());
        values.put("status", message.getStatus());
        values.put("message", message.getMessage());
        values.put("created", message.getCreated());
        Upload upload = message.getUpload();
        // Upload columns are written only when there is an Upload. Updating a row with a message
        // that has none leaves the row's upload columns as they were. A new row keeps them NULL,
        // which query reads as no upload.
        if (upload != null) {
            values.put("upload_type", upload.getType());
            values.put("upload_url", upload.getUrl());
            values.put("upload_name", upload.getName());
            values.put("upload_path", upload.getLocalPath());
        }
        return values;
    }

    /**
     * Inserts the message, or updates the row with the same client id or server id.
     */
    public synchronized void save(IMMessage message) {
        if (message == null || "queue.waiting".equals(message.getType())) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = toValues(message);
        int updated = 0;
        // The client id takes precedence. A sent message with client id "abc" that later gets
        // server id 42 updates its own row, not a new one.
        if (message.getClientId() != null) {
            updated = db.update(TABLE, values, "client_id = ?", new String[]{message.getClientId()});
        } else if (message.getId() > 0) {
            updated = db.update(TABLE, values, "server_id = ?", new String[]{String.valueOf(message.getId())});
        }
        // A message with no client id and server id 0, or with ids not yet stored, gets a new row.
        // Saving the same such message twice gives two rows.
        if (updated == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public synchronized long count() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * The stored messages at positions offset .. offset+17 (oldest first); positions below 0 are
     * left out.
     */
    public synchronized List<IMMessage> query(long offset, int pageSize) {
        List<IMMessage> messages = new ArrayList<>();
        // Negative offsets are clipped to 0 and the window shrinks to match. With offset -5 and
        // pageSize 18, start is 0 and limit is 13, so rows 0 to 12 are read.
        long start = Math.max(offset, 0);
        long limit = offset + pageSize - start;
        // A window wholly below position 0 returns an empty list without querying, for example
        // offset -20 with pageSize 18.
        if (limit <= 0) {
            return messages;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT server_id, client_id, role, type, status, message,"
                        + " created, upload_type, upload_url, upload_name, upload_path FROM " + TABLE
                        + " ORDER BY _id LIMIT ? OFFSET ?",
                new String[]{String.valueOf(limit), String.valueOf(start)});
        try {
            while (cursor.moveToNext()) {
                IMMessage message = new IMMessage();
                // Column indexes follow the SELECT order above.
                message.setId(cursor.getLong(0));
                message.setClientId(cursor.getString(1));
                message.setRole(cursor.getString(2));
                message.setType(cursor.getString(3));
                message.setStatus(cursor.getInt(4));
                message.setMessage(cursor.getString(5));
                message.setCreated(cursor.getLong(6));
                // A NULL upload_type is read as no upload, so an Upload saved with a null type
                // comes back as none.
                if (!cursor.isNull(7)) {
                    Upload upload = new Upload();
                    upload.setType(cursor.getString(7));
                    upload.setUrl(cursor.getString(8));
                    upload.setName(cursor.getString(9));
                    upload.setLocalPath(cursor.getString(10));
                    message.setUpload(upload);
                }
                messages.add(message);
            }
        } finally {
            // Closed in finally, so a failing row read still releases the cursor.
            cursor.close();
        }
        return messages;
    }
}
