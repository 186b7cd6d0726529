/*
 * Tests how NativeBridge, acting as the keyboard of a HostView, handles a key down. Each event
 * goes to one responder first. A handled key stops there. An unhandled key edits the open input
 * connection if there is one, and otherwise is dispatched back through the view once. The
 * overridden dispatchKeyEvent counts those redispatches, and store, the set of events in flight,
 * must end up empty.
 */
package keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import app.notifications.NativeBridge;

import io.flutter.plugin.editing.InputConnectionAdaptor;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Set by bridge; open attaches its connection to this view.
     */
    private HostView view;

    /** How often the HostView saw an event come through the view tree. */
    private int seen;

    /** A focused HostView in an activity, with one responder (the engine) answering handled. */
    private NativeBridge bridge(boolean handled) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new HostView(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                seen++;
                return super.dispatchKeyEvent(event);
            }
        };
        activity.setContentView(view);
        // Lets the activity finish attaching the view before it asks for focus.
        shadowOf(Looper.getMainLooper()).idle();
        view.setFocusableInTouchMode(true);
        assertTrue(view.requestFocus());
        NativeBridge bridge = new NativeBridge();
        // A single responder that answers at once with the given handled value.
        bridge.context = new KeyResponder[] {(event, callback) -> callback.onKeyEventHandled(handled)};
        // Events being processed are kept here; the tests expect it empty once an event is
        // settled.
        bridge.store = new HashSet<KeyEvent>();
        bridge.extra = view;
        view.keyboard = bridge;
        return bridge;
    }

    /** Opens a connection editing "abcdef" with the selection 2..5. */
    private InputConnectionAdaptor open(int imeOptions) {
        EditorInfo info = new EditorInfo();
        info.imeOptions = imeOptions;
        // Installed as the view's last connection, which is where unhandled keys are applied.
        InputConnectionAdaptor connection = view.textInput.lastInputConnection = new InputConnectionAdaptor(view, info);
        connection.editable.append("abcdef");
        // Selects "cde", so typing replaces those three characters.
        Selection.setSelection(connection.editable, 2, 5);
        return connection;
    }

    private static KeyEvent down(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    private static void assertCursor(int at, InputConnectionAdaptor connection) {
        assertEquals(at, Selection.getSelectionStart(connection.editable));
        assertEquals(at, Selection.getSelectionEnd(connection.editable));
    }

    @Test
    public void handledKeyIsConsumedAndNotResent() {
        NativeBridge bridge = bridge(true);
        InputConnectionAdaptor connection = open(0);
        // handleEvent answers true even when the engine itself handled the key.
        assertTrue(bridge.handleEvent(down(KeyEvent.KEYCODE_X)));
        assertEquals("abcdef", connection.editable.toString());
        // A handled key never comes back through the view.
        assertEquals(0, seen);
        assertTrue(((HashSet<?>) bridge.store).isEmpty());
    }

    @Test
    public void unhandledKeysEditTheOpenConnection() {
        NativeBridge bridge = bridge(false);
        InputConnectionAdaptor connection = open(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(bridge.handleEvent(down(KeyEvent.KEYCODE_X)));
        // The typed x replaces "cde": "ab" + "x" + "f", with the cursor after x at 3.
        assertEquals("abxf", connection.editable.toString());
        assertCursor(3, connection);
        bridge.handleEvent(down(KeyEvent.KEYCODE_DPAD_LEFT));
        assertCursor(2, connection);
        // -1 means no editor action has run yet.
        assertEquals(-1, connection.action);
        bridge.handleEvent(down(KeyEvent.KEYCODE_ENTER));
        // Enter runs the action from imeOptions instead of inserting a newline, so the text is
        // unchanged.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, connection.action);
        assertEquals("abxf", connection.editable.toString());
        assertEquals(0, seen);
    }

    @Test
    public void unhandledKeyWithoutConnectionComesBackOnce() {
        NativeBridge bridge = bridge(false);
        // With no connection, the unhandled key passes through the view exactly once, and nothing
        // is logged under KeyboardManager.
        assertTrue(bridge.handleEvent(down(KeyEvent.KEYCODE_X)));
        assertEquals(1, seen);
        assertTrue(((HashSet<?>) bridge.store).isEmpty());
        assertTrue(ShadowLog.getLogsForTag("KeyboardManager").isEmpty());
    }
}
