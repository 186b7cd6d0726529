/*
 * Exercises MainActivity's method channel end to end under Robolectric: permission checks and
 * prompts, payment alerts, SMS reads, notification-access settings, and fetching and acknowledging
 * captured notifications. Each call goes through activity.bridge with an Answer that records the
 * one reply. call then drains the main looper until the reply lands, because some answers come
 * from background work or a later permission result.
 */
package net.abdus.expense_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import app.notifications.NativeBridge;

import channel.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import results.MethodResult;

import sms.SmsInboxProvider;

@RunWith(RobolectricTestRunner.class)
public class MethodChannelTest {

    /** Records the one answer that a call gets, as the Flutter engine would. */
    static final class Answer implements MethodResult {
        /**
         * Set by success; a pending or failed call leaves it null.
         */
        Object value;
        /**
         * Keeps only the error code, such as "cancelled".
         */
        String error;
        boolean notImplemented;
        boolean answered;

        public void success(Object result) { value = result; answered = true; }
        public void error(String code, String message, Object details) { error = code; answered = true; }
        public void notImplemented() { notImplemented = true; answered = true; }
    }

    private MainActivity activity;

    private Application app;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends a call with key, value pairs and waits for its answer on the main looper. */
    private Answer call(String method, Object... keyValues) throws InterruptedException {
        // Arguments come in key, value pairs, so ("id", 7, "title", "Paid") gives {id=7,
        // title=Paid}; an odd count throws at keyValues[i + 1].
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Answer answer = new Answer();
        activity.bridge.onMethodCall(new MethodCall(method, args), answer);
        // At most 300 tries of 10 ms, about 3 s; an answer still pending after that is returned
        // with answered false.
        for (int i = 0; i < 300 && !answer.answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void notificationPermissionPromptsAndAnswersThroughMainActivity() throws Exception {
        assertTrue((Boolean) call("canPostNotifications").value);
        // The prompt leaves the call pending; only MainActivity's permission result answers it.
        Answer answer = call("requestPostNotifications");
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(answer.answered);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The grant arrays are empty, yet the answer is true, because it reflects the permission
        // state at that moment; 4201 is the code this prompt was sent with.
        activity.onRequestPermissionsResult(4201, new String[0], new int[0]);
        assertEquals(true, answer.value);
    }

    @Test
    public void permissionRequestWithoutActivityReportsTheCurrentState() {
        Answer answer = new Answer();
        // With no activity there is no prompt, and the call is answered at once with the current
        // state, false.
        new NativeBridge(app, (MainActivity) null).onMethodCall(new MethodCall("requestSms", null), answer);
        assertEquals(false, answer.value);
    }

    @Test
    public void smsPermissionAnswersEachStateAndANewPromptCancelsTheOld() throws Exception {
        // Left pending, so the next prompt can replace it.
        Answer superseded = call("requestSms");
        // Android answers an overlapping prompt at once, with nothing granted.
        assertEquals(false, call("requestSms").value);
        // The replaced prompt is answered with the error code "cancelled".
        assertEquals("cancelled", superseded.error);
        shadowOf(app).grantPermissions("android.permission.READ_SMS");
        assertEquals(true, call("isSmsGranted").value);
        // READ_SMS alone does not make isReceiveSmsGranted true.
        assertEquals(false, call("isReceiveSmsGranted").value);
        shadowOf(app).grantPermissions("android.permission.RECEIVE_SMS");
        // With both SMS permissions granted, requestSms answers true within the call's wait.
        assertEquals(true, call("requestSms").value);
    }

    @Test
    public void paymentAlertIsPostedOnThePaymentsChannel() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Posting answers null; the id argument becomes the notification id that is looked up
        // next.
        assertNull(call("postPaymentAlert", "id", 7, "title", "Paid", "body", "Rs 250 to Cafe").value);
        Notification alert = shadowOf(manager).getNotification(7);
        assertEquals("payments", alert.getChannelId());
        assertEquals(R.drawable.ic_stat_payment, alert.getSmallIcon().getResId());
        assertEquals("Paid", alert.extras.getString(Notification.EXTRA_TITLE));
        // A missing id and title become 0 and "".
        call("postPaymentAlert", "body", "Rs 10");
        assertEquals("", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void readSmsAnswersInboxRowsNewerThanSince() throws Exception {
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        // Inserted out of order so the test shows the answer is sorted by date.
        for (long date : new long[] { 300, 100, 200 }) {
            ContentValues values = new ContentValues();
            values.put("address", "BANK");
            values.put("body", "Debited " + date);
            values.put("date", date);
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        }
        // Since 150 leaves 200 and 300, in that order.
        List<Map<String, Object>> rows = (List<Map<String, Object>>) call("readSms", "sinceMillis", 150).value;
        assertEquals(2, rows.size());
        assertEquals("Debited 200", rows.get(0).get("body"));
        // Dates come back as Long, and each row keeps its address.
        assertEquals(300L, rows.get(1).get("date"));
        assertEquals("BANK", rows.get(1).get("address"));
    }

    @Test
    public void notificationAccessIsReadOpenedAndRebound() throws Exception {
        assertEquals(false, call("isNotificationAccessGranted").value);
        // The setting is a colon-separated list of components; access counts as granted once the
        // listener's component is in it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/com.other.L:net.abdus.expense_tracker/net.abdus.expense_tracker.PaymentNotificationListener");
        assertEquals(true, call("isNotificationAccessGranted").value);
        call("openNotificationAccessSettings");
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // Only that rebindListener answers is checked, not what it answers.
        assertTrue(call("rebindListener").answered);
    }

    @Test
    public void capturedNotificationsAreFetchedAndAcknowledged() throws Exception {
        PaymentNotificationListener listener = Robolectric.setupService(PaymentNotificationListener.class);
        // Three posts, one from this app's own package, which is not captured.
        for (String pkg : new String[] { "com.bank", app.getPackageName(), "com.wallet" }) {
            Notification notification = new Notification.Builder(app, "any").setContentTitle(pkg).setContentText("Rs 99 paid").build();
            listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, notification, UserHandle.CURRENT, 42));
        }
        List<Map<String, Object>> rows = (List<Map<String, Object>>) call("fetchNotifications", "afterId", 0).value;
        // Two rows remain: com.bank, then com.wallet, whose postedAt is the 42 passed as the post
        // time.
        assertEquals(2, rows.size());
        assertEquals("com.bank", rows.get(0).get("package"));
        assertEquals("Rs 99 paid", rows.get(0).get("text"));
        assertEquals(42L, rows.get(1).get("postedAt"));
        // Acknowledging up to the first id deletes exactly one row, answered as 1.
        assertEquals(1, call("ackNotifications", "upToId", rows.get(0).get("id")).value);
        // Without afterId the fetch still answers only the row left after the acknowledgement.
        rows = (List<Map<String, Object>>) call("fetchNotifications").value;
        assertEquals("com.wallet", rows.get(0).get("title"));
        assertEquals(1, rows.size());
        // Without upToId the call throws a NullPointerException straight out of onMethodCall.
        assertThrows(NullPointerException.class, () -> call("ackNotifications"));
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        assertTrue(call("noSuchMethod").notImplemented);
    }
}
