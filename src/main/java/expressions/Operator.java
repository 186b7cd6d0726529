/*
 * Delegating JsonLogicExpression. Both key and evaluate forward unchanged to the wrapped library
 * expression, so registering an Operator behaves exactly like registering the library expression
 * itself.
 */
package expressions;

import io.github.jamsesso.jsonlogic.ast.JsonLogicArray;
import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluationException;
import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluator;
import io.github.jamsesso.jsonlogic.evaluator.JsonLogicExpression;

/**
 * A JsonLogic operator under this project's name; the library's expression does the work.
 */
public final class Operator implements JsonLogicExpression {

    private final JsonLogicExpression expression;

    public Operator(JsonLogicExpression expression) {
        this.expression = expression;
    }

    @Override
    public String key() {
        return expression.key();
    }

    @Override
    public Object evaluate(JsonLogicEvaluator evaluator, JsonLogicArray arguments, Object data, String jsonPath)
            throws JsonLogicEvaluationException {
        // Exceptions from the wrapped expression pass through untouched, including
        // JsonLogicEvaluationException.
        return expression.evaluate(evaluator, arguments, data, jsonPath);
    }
}
