/*
 * Wraps the system NotificationManager for posting. It also offers a static lookup, read from
 * secure settings, of which packages hold notification-listener access. That lookup needs only a
 * Context, not an instance.
 */
package compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Posts notifications and reads which apps may listen to them.
 */
public final class NotificationHelper {

    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        // The system service is resolved once at construction, and the same manager serves every
        // later notify.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(int id, Notification notification) {
        // Posting again with an id already in use replaces the earlier notification that has that
        // id.
        manager.notify(id, notification);
    }

    /**
     * The packages of the enabled notification listeners, which the system keeps as
     * ':'-separated flattened component names.
     */
    public static Set<String> enabledListenerPackages(Context context) {
        Set<String> packages = new HashSet<>();
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // A null setting leaves the set empty.
        if (flat != null) {
            for (String name : flat.split(":")) {
                ComponentName component = ComponentName.unflattenFromString(name);
                // Entries that fail to parse as component names are skipped, and several services
                // from one package collapse into one entry: "p/.A:p/.B" yields {p}.
                if (component != null) {
                    packages.add(component.getPackageName());
                }
            }
        }
        return packages;
    }
}
