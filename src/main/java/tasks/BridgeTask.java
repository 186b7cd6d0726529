/*
 * Runs one channel query against either the SMS inbox provider or the captured notifications table
 * and answers plain Java values. call picks the source by kind: 2 reads the provider, 1 deletes
 * rows, and any other kind reads rows, with the single argument bound as the one selection value
 * in every case. Query results go through rows, which copies each cursor row into a map while the
 * cursor is still open, so the returned list stays readable after the cursor and database are
 * closed.
 */
package tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.notifications.NativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.abdus.expense_tracker.PaymentNotificationListener;

/**
 * One query of the method channel, run by a BridgeCallback on a background thread. Kind 0 fetches
 * captured notifications after an id, kind 1 deletes those up to an id, kind 2 reads the SMS
 * inbox after a time.
 */
public final class BridgeTask {

    /**
     * Supplies the Context through its context field; nothing else of it is read here.
     */
    private final NativeBridge bridge;

    /**
     * The selection value: a time in milliseconds for kind 2, a notification id otherwise.
     */
    private final long argument;

    private final int kind;

    public BridgeTask(NativeBridge bridge, long argument, int kind) {
        this.bridge = bridge;
        this.argument = argument;
        this.kind = kind;
    }

    public Object call() {
        // bridge.context must be a Context, or the cast fails before any query runs.
        Context context = (Context) bridge.context;
        // The one argument fills the single ? in whichever selection runs below, passed as text.
        String[] args = { Long.toString(argument) };
        if (kind == 2) {
            // Kind 2 never opens the database; rows come back oldest first, so dates 300, 100, 200
            // read after 150 give 200 then 300.
            try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] { "_id", "address", "body", "date" }, "date > ?", args, "date ASC")) {
                // The provider's _id column is answered under the key id, matching the
                // notifications rows.
                return rows(cursor, "id", "address", "body", "date");
            }
        }
        // Reached for every kind except 2, including kinds other than 0 and 1, which read like
        // kind 0.
        SQLiteDatabase db = PaymentNotificationListener.openDatabase(context);
        try {
            if (kind == 1) {
                // Answers the number of rows removed, so ids 1..5 stored and argument 3 answer 3.
                return db.delete("notifications", "id <= ?", args);
            }
            try (Cursor cursor = db.query("notifications", new String[] { "id", "package", "title", "text", "postedAt" },
                    "id > ?", args, null, null, "id")) {
                return rows(cursor, "id", "package", "title", "text", "postedAt");
            }
        } finally {
            // Runs only after rows has copied everything, so closing here cannot cut the result
            // short.
            db.close();
        }
    }

    /**
     * Each row as a map, column i under keys[i]; integer columns as Long, the rest as String.
     */
    private static List<Map<String, Object>> rows(Cursor cursor, String... keys) {
        List<Map<String, Object>> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                // The boxed Long keeps integer columns such as date numeric (300 stays 300L); null
                // and text columns go through getString.
                row.put(keys[i], cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i));
            }
            rows.add(row);
        }
        return rows;
    }
}
