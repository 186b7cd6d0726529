package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.NumericComparisonExpression;

/**
 * Numeric comparisons: >, >=, < and <=.
 */
public final class BasicOperators {

    public static final Operator FIRST = new Operator(NumericComparisonExpression.GT);

    public static final Operator SECOND = new Operator(NumericComparisonExpression.GTE);

    public static final Operator THIRD = new Operator(NumericComparisonExpression.LT);

    public static final Operator FOURTH = new Operator(NumericComparisonExpression.LTE);

    private BasicOperators() {}
}
