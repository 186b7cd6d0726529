/*
 * Value object that compares window layouts by their list of display-feature rectangles.
 */
package layout;

import android.graphics.Rect;

import java.util.List;

/**
 * A window's layout as its display features' bounds, such as a fold or a hinge.
 */
public final class WindowLayout {

    public final List<Rect> displayFeatures;

    public WindowLayout(List<Rect> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public boolean equals(Object other) {
        // Uses List.equals, so order matters and Rects compare by coordinates; displayFeatures
        // must be non-null.
        return other instanceof WindowLayout && displayFeatures.equals(((WindowLayout) other).displayFeatures);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals, because both use the list alone.
        return displayFeatures.hashCode();
    }
}
