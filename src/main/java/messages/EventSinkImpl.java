/*
 * Holds a reference from an event stream's sink back to the NativeBridge that created it, and
 * stores nothing else.
 */
package messages;

import app.notifications.NativeBridge;

/**
 * The sink of an open event stream, tied to the channel handler that opened it.
 */
public final class EventSinkImpl {

    public final NativeBridge handler;

    public EventSinkImpl(NativeBridge handler) {
        this.handler = handler;
    }
}
