/*
 * Lets a view receive either the loaded typeface or a failure signal.
 */
package widget;

import android.graphics.Typeface;

/**
 * How a view learns the outcome of NativeBridge.getFont; the view hands it in.
 */
public interface FontCallback {

    void onFontRetrieved(Typeface typeface);

    void onFailed();
}
