/*
 * Mutable holder of one sink field, which callers assign and clear.
 */
package results;

import messages.EventSinkImpl;

/**
 * Where an event channel delivers its events: the open stream's sink, or null.
 */
public final class StreamTarget {

    public EventSinkImpl sink;
}
