/*
 * Exposes the library's four numeric comparison expressions as project Operators, one shared
 * static instance each.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.NumericComparisonExpression;

/**
 * Numeric comparisons: >, >=, < and <=.
 */
public final class BasicOperators {

    public static final Operator GT = new Operator(NumericComparisonExpression.GT);

    public static final Operator GTE = new Operator(NumericComparisonExpression.GTE);

    public static final Operator LT = new Operator(NumericComparisonExpression.LT);

    public static final Operator LTE = new Operator(NumericComparisonExpression.LTE);

    /**
     * Private constructor keeps the class uninstantiable, so only the static fields are used.
     */
    private BasicOperators() {}
}
