/*
 * Defers a callback to whichever thread runs it, using an integer kind so one Runnable class can
 * carry several call shapes in two untyped slots.
 */
package channel;

import android.graphics.Typeface;

import widget.FontCallback;

/**
 * A call posted to a Handler instead of made inline. Kind 12 reports a loaded typeface to its
 * FontCallback.
 */
public final class DeferredTask implements Runnable {

    private final int kind;

    private final Object first;

    private final Object second;

    public DeferredTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Any other kind does nothing, and the two Object slots are cast only inside the branch
        // that knows their types.
        if (kind == 12) {
            ((FontCallback) first).onFontRetrieved((Typeface) second);
        }
    }
}
