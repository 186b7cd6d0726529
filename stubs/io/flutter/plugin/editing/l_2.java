/*
 * Stand-in for the Flutter engine's text input plugin: the open input connection, if any.
 * Robolectric's InputMethodManager never accepts text, so b is this stand-in's own.
 */
package io.flutter.plugin.editing;

public class l_2 {

    /** The open connection, or null. */
    public c j;

    public final Input b = new Input();

    public final class Input {

        public boolean isAcceptingText() {
            return j != null;
        }
    }
}
