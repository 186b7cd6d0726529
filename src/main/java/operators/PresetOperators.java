/*
 * Static Operator wrappers for the library's key-presence checks and boolean negation.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.MissingExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.NotExpression;

/**
 * Missing keys and negation: missing, missing_some, ! and !!.
 */
public final class PresetOperators {

    public static final Operator MISSING = new Operator(MissingExpression.ALL);

    /**
     * The SOME variant of MissingExpression, where MISSING above wraps ALL.
     */
    public static final Operator MISSING_SOME = new Operator(MissingExpression.SOME);

    public static final Operator NOT = new Operator(NotExpression.SINGLE);

    /**
     * The DOUBLE constant of NotExpression, a separate key from the single negation.
     */
    public static final Operator DOUBLE_NOT = new Operator(NotExpression.DOUBLE);

    private PresetOperators() {}
}
