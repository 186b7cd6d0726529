/*
 * Checked exception that carries both an explanatory message and the underlying parse failure as
 * its cause.
 */
package json;

/**
 * A rule that is not valid JSON or not a valid JsonLogic tree.
 */
public final class JsonParseException extends Exception {

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
