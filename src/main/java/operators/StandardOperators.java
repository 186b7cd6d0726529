/*
 * Static Operator wrappers for six library singletons: the array operators all, filter, map and
 * reduce, plus loose and strict inequality. Each delegates key and evaluate to its INSTANCE
 * unchanged.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.AllExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.FilterExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.InequalityExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.MapExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.ReduceExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.StrictInequalityExpression;

/**
 * Array operators and inequality: all, filter, !=, map, reduce and !==.
 */
public final class StandardOperators {

    public static final Operator ALL = new Operator(AllExpression.INSTANCE);

    public static final Operator FILTER = new Operator(FilterExpression.INSTANCE);

    /**
     * Loose counterpart of STRICT_INEQUALITY below.
     */
    public static final Operator INEQUALITY = new Operator(InequalityExpression.INSTANCE);

    public static final Operator MAP = new Operator(MapExpression.INSTANCE);

    public static final Operator REDUCE = new Operator(ReduceExpression.INSTANCE);

    public static final Operator STRICT_INEQUALITY = new Operator(StrictInequalityExpression.INSTANCE);

    private StandardOperators() {}
}
