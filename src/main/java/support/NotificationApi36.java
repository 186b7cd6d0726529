/*
 * Applies one API 36 builder setting by reflection, logging instead of failing when the method is
 * absent.
 */
package support;

import android.app.Notification;
import android.util.Log;

/**
 * Builder calls that exist from API 36. The build compiles against API 35, so they are reached
 * by reflection.
 */
public final class NotificationApi36 {

    private NotificationApi36() {}

    /**
     * Payment alerts do not ask to be promoted to ongoing.
     */
    public static void apply(Notification.Builder builder) {
        try {
            // On older devices getMethod throws NoSuchMethodException, a
            // ReflectiveOperationException, so the setting is skipped and only a warning is
            // logged.
            Notification.Builder.class.getMethod("setRequestPromotedOngoing", boolean.class).invoke(builder, false);
        } catch (ReflectiveOperationException ex) {
            Log.w("NotificationApi36", "setRequestPromotedOngoing failed", ex);
        }
    }
}
