package res;

import android.util.TypedValue;

/**
 * Per-thread scratch values for resource lookups.
 */
public final class ResourceLocals {

    public static final ThreadLocal<TypedValue> typedValue = new ThreadLocal<>();

    private ResourceLocals() {}
}
