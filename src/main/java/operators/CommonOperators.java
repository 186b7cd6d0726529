/*
 * Static Operator wrappers around six library singletons, covering string concatenation, loose and
 * strict equality, membership, array merging and substrings. Each field delegates key and evaluate
 * to its INSTANCE, so behaviour matches the library exactly.
 */
package operators;

import expressions.Operator;

import io.github.jamsesso.jsonlogic.evaluator.expressions.ConcatenateExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.EqualityExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.InExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.MergeExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.StrictEqualityExpression;
import io.github.jamsesso.jsonlogic.evaluator.expressions.SubstringExpression;

/**
 * Strings, equality, membership and merging: cat, ==, in, merge, === and substr.
 */
public final class CommonOperators {

    public static final Operator CONCATENATE = new Operator(ConcatenateExpression.INSTANCE);

    /**
     * Loose equality, the == operator, as opposed to the strict === wrapped below.
     */
    public static final Operator EQUALITY = new Operator(EqualityExpression.INSTANCE);

    public static final Operator IN = new Operator(InExpression.INSTANCE);

    public static final Operator MERGE = new Operator(MergeExpression.INSTANCE);

    public static final Operator STRICT_EQUALITY = new Operator(StrictEqualityExpression.INSTANCE);

    public static final Operator SUBSTRING = new Operator(SubstringExpression.INSTANCE);

    /**
     * Never instantiated; the fields are created once, when the class initializes.
     */
    private CommonOperators() {}
}
