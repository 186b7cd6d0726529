/*
 * Generic holder whose target field is read differently for each role. evaluate treats it as the
 * operator map and lazily builds one JsonLogicEvaluator from it.
 */
package support;

import evaluation.EvaluationException;
import evaluation.Node;

import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluationException;
import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluator;

import java.util.Map;

/**
 * Holds the object a role works on: the operator registry for rules, the stream target for an
 * event channel, or the layout listeners.
 */
public final class SharedHolder {

    public Object target;

    /**
     * Built on the first evaluate and reused afterwards, so reassigning target later does not
     * change the evaluator in use.
     */
    private JsonLogicEvaluator evaluator;

    public SharedHolder(Object target) {
        this.target = target;
    }

    /**
     * Evaluates with the operators of the registry in target; the evaluator is built once.
     */
    public Object evaluate(Node node, Object data, String jsonPath) throws EvaluationException {
        if (evaluator == null) {
            // target must hold a Map of operators by this point, or the cast throws
            // ClassCastException.
            evaluator = new JsonLogicEvaluator((Map) target);
        }
        try {
            return evaluator.evaluate(node.node, data, jsonPath);
        } catch (JsonLogicEvaluationException ex) {
            // The library's checked exception is wrapped, so callers handle a single project
            // exception type.
            throw new EvaluationException(ex);
        }
    }
}
