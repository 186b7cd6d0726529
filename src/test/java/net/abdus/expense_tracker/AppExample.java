/*
 * Starts MainActivity, seeds the fake SMS inbox with one message, then sends a fixed list of
 * method calls through the activity's bridge, printing each answer. Each call must be answered
 * before the next is sent.
 */
package net.abdus.expense_tracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import channel.MethodCall;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import results.MethodResult;

import sms.SmsInboxProvider;

/**
 * Starts the app and plays the Flutter engine's part: a few method calls, each answer printed.
 * Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        ContentValues sms = new ContentValues();
        sms.put("address", "VK-HDFCBK");
        sms.put("body", "Rs 250.00 debited from a/c XX1234 to CAFE");
        // Uses the current time, so readSms with sinceMillis 0 includes this message.
        sms.put("date", System.currentTimeMillis());
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // Each row is a method name and its arguments; the last name is unknown and answers not
        // implemented.
        Object[][] calls = {
            { "canPostNotifications", null },
            { "postPaymentAlert", Collections.singletonMap("title", "Rs 250.00 paid to CAFE") },
            { "isSmsGranted", null },
            { "readSms", Collections.singletonMap("sinceMillis", 0) },
            { "isNotificationAccessGranted", null },
            { "fetchNotifications", null },
            { "noSuchMethod", null },
        };
        for (Object[] call : calls) {
            // A one-slot array lets the anonymous MethodResult mark the call as answered.
            boolean[] answered = new boolean[1];
            activity.bridge.onMethodCall(new MethodCall((String) call[0], call[1]), new MethodResult() {
                public void success(Object result) { print("success " + result); }
                public void error(String code, String message, Object details) { print("error " + code + ": " + message); }
                public void notImplemented() { print("not implemented"); }

                private void print(String answer) {
                    System.out.println(call[0] + " -> " + answer);
                    answered[0] = true;
                }
            });
            // Answers may be posted to the main looper, so the loop sleeps and drains it; unlike
            // MethodChannelTest, it has no time limit.
            while (!answered[0]) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
