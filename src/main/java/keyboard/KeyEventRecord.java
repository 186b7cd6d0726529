/*
 * Counts down the responders' answers for one key event and ORs their handled flags together. It
 * triggers redispatch through the bridge only after the last answer.
 */
package keyboard;

import android.view.KeyEvent;

import app.notifications.NativeBridge;

/**
 * Collects the responders' answers for one event; once all have answered and none handled it,
 * the bridge re-sends the event.
 */
public final class KeyEventRecord {

    private final NativeBridge bridge;

    private final KeyEvent event;

    private int unanswered;

    private boolean handled;

    public KeyEventRecord(NativeBridge bridge, KeyEvent event) {
        this.bridge = bridge;
        this.event = event;
        // The bridge's context field must hold the KeyResponder array, and its length is how many
        // answers to wait for.
        this.unanswered = ((KeyResponder[]) bridge.context).length;
    }

    void onResponse(boolean handled) {
        this.handled |= handled;
        // Redispatch happens at most once, when the count reaches zero; extra answers drive the
        // count negative and do nothing.
        if (--unanswered == 0 && !this.handled) {
            bridge.redispatch(event);
        }
    }
}
