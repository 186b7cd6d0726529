/*
 * Single-method interface, so a lambda can act as a filter.
 */
package messages;

import org.json.JSONObject;

/**
 * Changes a JSON object in place and returns it.
 */
public interface JsonFilter {

    JSONObject filter(JSONObject object);
}
