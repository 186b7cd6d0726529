/*
 * Thin adapter that gives responders a public entry point to the package-private
 * KeyEventRecord.onResponse.
 */
package keyboard;

/**
 * One responder's answer for one event, passed on to the event's record.
 */
public final class ResponseCallback {

    private final KeyEventRecord record;

    public ResponseCallback(KeyEventRecord record) {
        this.record = record;
    }

    public void onKeyEventHandled(boolean handled) {
        // Each call counts as one answer, so a second call uses up another responder's slot.
        record.onResponse(handled);
    }
}
