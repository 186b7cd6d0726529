/*
 * Seven static Operator wrappers over the library's MathExpression constants, built once at class
 * initialization and shared.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.MathExpression;

/**
 * Arithmetic: +, -, *, /, %, min and max.
 */
public final class CoreOperators {

    public static final Operator ADD = new Operator(MathExpression.ADD);

    public static final Operator SUBTRACT = new Operator(MathExpression.SUBTRACT);

    public static final Operator MULTIPLY = new Operator(MathExpression.MULTIPLY);

    public static final Operator DIVIDE = new Operator(MathExpression.DIVIDE);

    public static final Operator MODULO = new Operator(MathExpression.MODULO);

    /**
     * MIN and MAX come from the same MathExpression class as the arithmetic operators and differ
     * only in the constant wrapped.
     */
    public static final Operator MIN = new Operator(MathExpression.MIN);

    public static final Operator MAX = new Operator(MathExpression.MAX);

    private CoreOperators() {}
}
