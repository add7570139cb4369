/*
 * Holds a long array as a tag. TagType.LONG_ARRAY writes its length and then each element, while
 * equality, hashing and the text form all use the array's contents.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.util.Arrays;
import java.util.StringJoiner;

public final class LongArrayTag extends Tag<long[]> {

    private final long[] value;

    public LongArrayTag(long[] value) {
        this.value = value;
    }

    @Override
    public long[] getValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.LONG_ARRAY;
    }

    @Override
    public String toString() {
        // Each element takes an L suffix, so the array 1, 2 shows as [L;1L,2L] and an empty array
        // shows as [L;].
        StringJoiner joiner = new StringJoiner(",", "[L;", "]");
        for (long element : value) {
            joiner.add(element + "L");
        }
        return joiner.toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Arrays.equals compares element by element, so two separate arrays with equal contents
        // make equal tags.
        return Arrays.equals(value, ((LongArrayTag) obj).value);
    }

}
