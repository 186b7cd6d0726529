/*
 * Keeps the channel id, name and description as static state shared by the three steps.
 */
package support;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The "payments" channel, made in three steps: prepare names it, createChannel builds it with
 * high importance, configure describes it.
 */
public final class ChannelSetup {

    public static final String CHANNEL_ID = "payments";

    private static String name;

    private static String description;

    private ChannelSetup() {}

    public static void prepare() {
        // prepare must run before createChannel and configure, or those pass a null name and a
        // null description.
        name = "Payments";
        description = "Alerts for payments found in SMS and notifications";
    }

    public static NotificationChannel createChannel() {
        // IMPORTANCE_HIGH lets alerts show as heads-up. Creating the channel does not register it,
        // so the caller still hands it to NotificationManager.
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configure(NotificationChannel channel) {
        channel.setDescription(description);
    }
}
