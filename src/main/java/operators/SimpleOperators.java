/*
 * Two static Operator wrappers over the library's IfExpression, one for each operator key, shared
 * once created.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.IfExpression;

/**
 * Conditionals: if and ?:.
 */
public final class SimpleOperators {

    public static final Operator IF = new Operator(IfExpression.IF);

    public static final Operator TERNARY = new Operator(IfExpression.TERNARY);

    private SimpleOperators() {}
}
