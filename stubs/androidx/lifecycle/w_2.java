/*
 * Stand-in for AndroidX's API 29 notification helpers, which ship only inside the app's
 * published build.
 */
package androidx.lifecycle;

import android.app.Notification;

public final class w_2 {

    private w_2() {}

    /** Lets the system add contextual actions, such as copying a code. */
    public static void d(Notification.Builder builder) {
        builder.setAllowSystemGeneratedContextualActions(true);
    }

    /** The alert has no bubble. */
    public static void e(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
