/*
 * Parses a rule into a Node by serialising the Gson tree back to text and handing it to the
 * JsonLogic parser. A parse failure is rethrown as the checked JsonParseException, naming where in
 * the JSON the rule sits.
 */
package tree;

import com.google.gson.JsonElement;

import evaluation.Node;

import io.github.jamsesso.jsonlogic.ast.JsonLogicParseException;
import io.github.jamsesso.jsonlogic.ast.JsonLogicParser;

import json.JsonParseException;

/**
 * Turns a rule's JSON into the tree that SharedHolder evaluates.
 */
public final class TreeBuilder {

    private TreeBuilder() {}

    public static Node build(JsonElement json, String jsonPath) throws JsonParseException {
        try {
            // The element is turned back into a string because the parser reads text, not Gson
            // trees.
            return new Node(JsonLogicParser.parse(json.toString()));
        } catch (JsonLogicParseException ex) {
            // jsonPath goes into the message so a failure can be traced to the rule that caused
            // it.
            throw new JsonParseException("Invalid rule at " + jsonPath, ex);
        }
    }
}
