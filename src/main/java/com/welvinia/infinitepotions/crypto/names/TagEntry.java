/*
 * Holds an immutable pairing of a name with a tag, such as the one TagInputStream.readTag returns.
 * setValue always throws. Equality and hashing combine both the name and the tag, and a null on
 * either side matches only null.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.util.Map;

/**
 * A read-only map entry pairing a tag name with its tag, used by the tag
 * readers and writers.
 *
 */
public final class TagEntry<T extends Tag> implements Map.Entry<String, T> {

    private final String key;
    private final T value;
    /**
     * This is assigned once by the static block below and placed between the quoted name and the
     * tag in toString.
     */
    private static final String separator;

    public TagEntry(String key, T value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public T setValue(T value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // The key is rendered through TagStrings.toString, while the tag uses its own toString.
        return TagStrings.toString(getKey()) + separator + getValue();
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // A null key or value contributes 0, which stays consistent with equals treating two nulls
        // as equal.
        hash = 37 * hash + (key == null ? 0 : key.hashCode());
        hash = 37 * hash + (value == null ? 0 : value.hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TagEntry<?> e = (TagEntry<?>) obj;

        // The keys differ when exactly one of them is null or when equals reports a mismatch.
        if (key == null ? e.key != null : !key.equals(e.key)) {
            return false;
        }

        return value != null ? value.equals(e.value) : (e.value == null);
    }

    static {
        // decodes the separator by XOR with a seven-value key
        char[] arr = "".toCharArray();
        for (int i = 0; i < arr.length; i++) {
            int k;
            switch (i % 7) {
                case 0:
                    k = 65;
                    break;
                case 1:
                    k = 20;
                    break;
                case 2:
                    k = 77;
                    break;
                case 3:
                    k = 122;
                    break;
                case 4:
                    k = 17;
                    break;
                case 5:
                    k = 13;
                    break;
                default:
                    k = 101;
            }
            arr[i] = (char) (arr[i] ^ k);
        }

        // Interning lets the result share storage with any equal string literal.
        separator = (new String(arr)).intern();
    }
}
