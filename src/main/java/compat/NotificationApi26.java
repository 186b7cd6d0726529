/*
 * Static helpers that group the Notification.Builder calls needing API 26; callers must reach them
 * only on such devices.
 */
package compat;

import android.app.Notification;
import android.content.Context;

import support.ChannelSetup;

/**
 * Builder calls that exist from API 26; each setter gives the builder its blank default.
 */
public final class NotificationApi26 {

    private NotificationApi26() {}

    public static Notification.Builder createBuilder(Context context) {
        // Binds the builder to the payments channel id from ChannelSetup, and that channel must
        // already be registered with the NotificationManager for posts to appear.
        return new Notification.Builder(context, ChannelSetup.CHANNEL_ID);
    }

    public static void setBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void setShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void setTimeoutAfter(Notification.Builder builder) {
        builder.setTimeoutAfter(0);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder) {
        // GROUP_ALERT_ALL lets both the summary and the children of a group make sound or vibrate.
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }
}
