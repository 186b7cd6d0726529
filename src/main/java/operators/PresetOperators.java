package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.MissingExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.NotExpression;

/**
 * Missing keys and negation: missing, missing_some, ! and !!.
 */
public final class PresetOperators {

    public static final Operator FIRST = new Operator(MissingExpression.ALL);

    public static final Operator SECOND = new Operator(MissingExpression.SOME);

    public static final Operator THIRD = new Operator(NotExpression.SINGLE);

    public static final Operator FOURTH = new Operator(NotExpression.DOUBLE);

    private PresetOperators() {}
}
