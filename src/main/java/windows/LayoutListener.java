/*
 * Ties a callback to one activity and keeps the layout it was last given, so the code that
 * delivers layouts can skip listeners of other activities and layouts they have already seen.
 */
package windows;

import android.app.Activity;

import java.util.function.Consumer;

import layout.WindowLayout;

/**
 * A callback for one activity's layout changes, with the layout it last received.
 */
public final class LayoutListener {

    public final Activity activity;

    /**
     * Null until the first delivery, then the layout instance last delivered.
     */
    public WindowLayout lastLayout;

    public final Consumer<WindowLayout> callback;

    public LayoutListener(Activity activity, Consumer<WindowLayout> callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
