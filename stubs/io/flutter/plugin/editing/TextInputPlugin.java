/*
 * Stand-in for the Flutter engine's text input plugin: the open input connection, if any.
 * Robolectric's InputMethodManager never accepts text, so inputMethodManager is this stand-in's own.
 */
package io.flutter.plugin.editing;

public class TextInputPlugin {

    /** The open connection, or null. */
    public InputConnectionAdaptor lastInputConnection;

    public final InputMethodManager inputMethodManager = new InputMethodManager();

    public final class InputMethodManager {

        public boolean isAcceptingText() {
            return lastInputConnection != null;
        }
    }
}
