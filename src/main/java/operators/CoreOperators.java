package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.MathExpression;

/**
 * Arithmetic: +, -, *, /, %, min and max.
 */
public final class CoreOperators {

    public static final Operator FIRST = new Operator(MathExpression.ADD);

    public static final Operator SECOND = new Operator(MathExpression.SUBTRACT);

    public static final Operator THIRD = new Operator(MathExpression.MULTIPLY);

    public static final Operator FOURTH = new Operator(MathExpression.DIVIDE);

    public static final Operator FIFTH = new Operator(MathExpression.MODULO);

    public static final Operator SIXTH = new Operator(MathExpression.MIN);

    public static final Operator SEVENTH = new Operator(MathExpression.MAX);

    private CoreOperators() {}
}
