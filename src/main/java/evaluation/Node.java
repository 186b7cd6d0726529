/*
 * Immutable wrapper around one jsonlogic AST node, unwrapped again by SharedHolder.evaluate.
 */
package evaluation;

import io.github.jamsesso.jsonlogic.ast.JsonLogicNode;

/**
 * A parsed rule, ready to evaluate.
 */
public final class Node {

    public final JsonLogicNode node;

    public Node(JsonLogicNode node) {
        this.node = node;
    }
}
