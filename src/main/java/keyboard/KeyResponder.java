/*
 * Interface for one key-event responder, which answers asynchronously through a ResponseCallback
 * for each event.
 */
package keyboard;

import android.view.KeyEvent;

/**
 * A party that may handle a key event, such as the engine's Dart side; it answers once through
 * the callback.
 */
public interface KeyResponder {

    void handleEvent(KeyEvent event, ResponseCallback callback);
}
