/*
 * Immutable value that pairs a channel method name with its decoded arguments, which handlers read
 * by key.
 */
package channel;

import java.util.Map;

/**
 * A call from the Flutter side: the method's name and its arguments, a Map or null.
 */
public final class MethodCall {

    public final String method;

    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The named argument, or null when it or the whole argument map is missing.
     */
    public Object argument(String key) {
        // Casts to a raw Map, so arguments that are non-null but not a Map throw
        // ClassCastException here.
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
