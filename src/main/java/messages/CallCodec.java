/*
 * Encodes and decodes method-channel traffic as UTF-8 JSON using org.json. decodeCall turns an
 * incoming buffer into a MethodCall, and encodeSuccess and encodeError build the reply envelopes.
 */
package messages;

import channel.MethodCall;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flutter's JSON method codec over UTF-8: a call is {"method": ..., "args": ...}, a success is
 * [result] and an error is [code, message, details].
 */
public final class CallCodec {

    /**
     * Object arguments become a Map, as MethodCall.argument reads them.
     */
    public MethodCall decodeCall(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        // Reading consumes the buffer and leaves its position at the limit; only the bytes from
        // position to limit are decoded.
        message.get(bytes);
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // Arguments that are missing, null or not a JSON object, such as an array or a number,
            // leave arguments null.
            JSONObject args = json.optJSONObject("args");
            Map<String, Object> arguments = null;
            if (args != null) {
                arguments = new HashMap<>();
                for (Iterator<String> keys = args.keys(); keys.hasNext();) {
                    String key = keys.next();
                    // Values are copied shallowly, so nested objects stay JSONObject and JSON null
                    // stays JSONObject.NULL rather than Java null.
                    arguments.put(key, args.get(key));
                }
            }
            // A missing method key throws JSONException, which is rethrown below.
            return new MethodCall(json.getString("method"), arguments);
        } catch (JSONException ex) {
            // Malformed JSON also ends up here, so callers see one unchecked exception type.
            throw new IllegalArgumentException("Invalid method call", ex);
        }
    }

    public ByteBuffer encodeSuccess(Object result) {
        // wrap converts maps, collections and arrays, and yields null for values it cannot wrap,
        // which the array then writes as null. A result of 3 encodes as [3].
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        // Code "x" with a null message and null details encodes as ["x",null,null].
        return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    private static ByteBuffer encode(JSONArray envelope) {
        return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
    }
}
