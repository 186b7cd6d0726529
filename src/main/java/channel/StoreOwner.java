/*
 * Wraps one mutable map from string keys to value lists, with helpers to drop a key entirely or to
 * prune matching values under it.
 */
package channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Owns values kept by key, which a JSON filter drops along with the JSON.
 */
public final class StoreOwner {

    public final Storage storage = new Storage();

    /**
     * The values under each key.
     */
    public static final class Storage extends HashMap<String, List<Object>> {

        public void clear(String key) {
            // Removes the whole list, so a later get for the key returns null rather than an empty
            // list.
            remove(key);
        }

        /**
         * Drops every value under the key that equals the given one.
         */
        public void removeValue(Object value, String key) {
            List<Object> values = get(key);
            if (values != null) {
                // The singleton wrapper makes removeAll drop every equal element, not only the
                // first one as List.remove would. A missing key is ignored.
                values.removeAll(Collections.singleton(value));
            }
        }
    }
}
