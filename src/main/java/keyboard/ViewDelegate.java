package keyboard;

/**
 * The view that a keyboard bridge re-sends unhandled events through.
 */
public interface ViewDelegate {
}
