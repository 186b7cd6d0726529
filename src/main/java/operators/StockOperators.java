package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.ArrayHasExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.LogicExpression;

/**
 * Array tests and logic: some, none, and, or.
 */
public final class StockOperators {

    public static final Operator FIRST = new Operator(ArrayHasExpression.SOME);

    public static final Operator SECOND = new Operator(ArrayHasExpression.NONE);

    public static final Operator THIRD = new Operator(LogicExpression.AND);

    public static final Operator FOURTH = new Operator(LogicExpression.OR);

    private StockOperators() {}
}
