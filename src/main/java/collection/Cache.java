/*
 * An LruCache with untyped keys and values; sizeOf is not overridden, so maxSize counts entries.
 */
package collection;

import android.util.LruCache;

/**
 * Loaded typefaces by key, the least recently used dropped first.
 */
public final class Cache extends LruCache<Object, Object> {

    public Cache(int maxSize) {
        super(maxSize);
    }
}
