/*
 * FrameLayout host that sends every key event through its NativeBridge before default handling,
 * and carries a text-input plugin instance.
 */
package keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.notifications.NativeBridge;

import io.flutter.plugin.editing.TextInputPlugin;

/**
 * The view that shows the Flutter UI. Key events go to its keyboard bridge first; an event that
 * the bridge lets pass gets normal view handling.
 */
public class HostView extends FrameLayout implements ViewDelegate {

    public TextInputPlugin textInput = new TextInputPlugin();

    public NativeBridge keyboard;

    public HostView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Short-circuits: when the bridge returns true, the view never sees the event. The
        // keyboard field must be set before the first key arrives, or this throws
        // NullPointerException.
        return keyboard.handleEvent(event) || super.dispatchKeyEvent(event);
    }
}
