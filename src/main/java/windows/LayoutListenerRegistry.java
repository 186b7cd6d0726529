/*
 * Holds every layout listener in one shared list that is walked when a layout changes.
 */
package windows;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every registered layout listener, of all activities.
 */
public final class LayoutListenerRegistry {

    /**
     * A copy-on-write list, so a walk works on a snapshot even if listeners are added or removed
     * during it.
     */
    public final CopyOnWriteArrayList<LayoutListener> listeners = new CopyOnWriteArrayList<>();
}
