/*
 * LinkedHashSet subclass whose only addition is a constructor that presizes the hash table to a
 * given capacity.
 */
package collection;

import java.util.LinkedHashSet;

/**
 * A set sized up front that keeps insertion order, for merging person lists without duplicates.
 */
public final class CompactSet<E> extends LinkedHashSet<E> {

    public CompactSet(int capacity) {
        super(capacity);
    }
}
