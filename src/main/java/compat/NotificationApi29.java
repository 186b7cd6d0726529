/*
 * Static helpers for Notification.Builder calls that need API 29, to be reached only on such
 * devices.
 */
package compat;

import android.app.Notification;

/**
 * Builder calls that exist from API 29.
 */
public final class NotificationApi29 {

    private NotificationApi29() {}

    /** Lets the system add contextual actions, such as copying a code. */
    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder) {
        builder.setAllowSystemGeneratedContextualActions(true);
    }

    /** The alert has no bubble. */
    public static void setBubbleMetadata(Notification.Builder builder) {
        // Passing null clears any bubble metadata that was set earlier on this builder.
        builder.setBubbleMetadata(null);
    }
}
