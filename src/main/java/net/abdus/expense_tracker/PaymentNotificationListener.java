/*
 * Notification listener that stores each notification posted by other packages as a row in a local
 * SQLite table. openDatabase both opens the file and makes sure the table exists. Each posted
 * notification opens its own connection, inserts one row and closes it.
 */
package net.abdus.expense_tracker;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

/**
 * Keeps every notification that other apps post, so the Flutter side can fetch payment ones.
 */
public class PaymentNotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The app's own payment alerts are not captured again.
        if (getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        ContentValues values = new ContentValues();
        values.put("package", sbn.getPackageName());
        // A missing title or text becomes SQL NULL, since Objects.toString returns the given null
        // default.
        values.put("title", Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null));
        values.put("text", Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null));
        // The post time is stored as milliseconds since the epoch.
        values.put("postedAt", sbn.getPostTime());
        SQLiteDatabase db = openDatabase(this);
        try {
            // No id value is given, so AUTOINCREMENT assigns one.
            db.insert("notifications", null, values);
        } finally {
            // Closing in finally releases the connection even when insert throws.
            db.close();
        }
    }

    /**
     * The captured-notification store, shared with BridgeTask; the table is made on first use.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("notifications.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets every open run this. Changing the schema here does not alter a table
        // that already exists on the device.
        db.execSQL("CREATE TABLE IF NOT EXISTS notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package TEXT, title TEXT, text TEXT, postedAt INTEGER)");
        return db;
    }
}
