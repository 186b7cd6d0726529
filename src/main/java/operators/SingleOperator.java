/*
 * Holds one shared Operator, and evaluating it has a side effect on System.out.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.LogExpression;

/**
 * The log operator, which prints its argument to standard output and returns it.
 */
public final class SingleOperator {

    public static final Operator INSTANCE = new Operator(LogExpression.STDOUT);

    private SingleOperator() {}
}
