/*
 * Holds a byte array as a tag. TagType.BYTE_ARRAY reads and writes its payload, while equality,
 * hashing and the text form all work on the array's contents rather than on which array object it
 * is.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.util.Arrays;
import java.util.StringJoiner;

public final class ByteArrayTag extends Tag<byte[]> {

    private final byte[] value;

    public ByteArrayTag(byte[] value) {
        this.value = value;
    }

    @Override
    public byte[] getValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.BYTE_ARRAY;
    }

    @Override
    public String toString() {
        // The b suffix marks each byte, so the array 1, -2 shows as [B;1b,-2b] and an empty array
        // shows as [B;].
        StringJoiner joiner = new StringJoiner(",", "[B;", "]");
        for (byte element : value) {
            joiner.add(element + "b");
        }
        return joiner.toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing getClass keeps tags of other classes unequal, even when they hold the same
        // numbers.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return Arrays.equals(value, ((ByteArrayTag) obj).value);
    }

}
