/*
 * Static Operator wrappers that pair the library's array quantifiers, some and none, with the
 * logical operators and and or.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.ArrayHasExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.LogicExpression;

/**
 * Array tests and logic: some, none, and, or.
 */
public final class StockOperators {

    public static final Operator SOME = new Operator(ArrayHasExpression.SOME);

    public static final Operator NONE = new Operator(ArrayHasExpression.NONE);

    /**
     * AND and OR are both constants of LogicExpression, one Operator each.
     */
    public static final Operator AND = new Operator(LogicExpression.AND);

    public static final Operator OR = new Operator(LogicExpression.OR);

    private StockOperators() {}
}
