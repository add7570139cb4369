/*
 * Holds an int array as a tag. TagType.INT_ARRAY writes its length and then each element, while
 * equality, hashing and the text form all use the array's contents.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.util.Arrays;
import java.util.StringJoiner;

public final class IntArrayTag extends Tag<int[]> {

    private final int[] value;

    public IntArrayTag(int[] value) {
        this.value = value;
    }

    @Override
    public int[] getValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.INT_ARRAY;
    }

    @Override
    public String toString() {
        // The ints carry no suffix, so the array 1, 2 shows as [I;1,2] and an empty array shows as
        // [I;].
        StringJoiner joiner = new StringJoiner(",", "[I;", "]");
        for (int element : value) {
            joiner.add(String.valueOf(element));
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
            // Comparing getClass keeps an IntArrayTag unequal to a LongArrayTag or ByteArrayTag,
            // even one with the same numbers.
            return false;
        }

        return Arrays.equals(value, ((IntArrayTag) obj).value);
    }

}
