/*
 * Checked wrapper whose message is the cause's toString, as Exception(Throwable) sets it.
 */
package evaluation;

/**
 * A rule that could not be parsed or evaluated; the cause says why.
 */
public final class EvaluationException extends Exception {

    public EvaluationException(Throwable cause) {
        super(cause);
    }
}
