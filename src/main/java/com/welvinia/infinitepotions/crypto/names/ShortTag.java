/*
 * Wraps one signed 16-bit value as a tag of type TagType.SHORT, with a text form that appends an s
 * suffix and equality based only on the value.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class ShortTag extends Tag<Short> {

    private final short value;

    public ShortTag(short value) {
        this.value = value;
    }

    @Override
    public Short getValue() {
        return getRawValue();
    }

    public short getRawValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.SHORT;
    }

    @Override
    public String toString() {
        return getRawValue() + "s";
    }

    @Override
    public int hashCode() {
        // This adds the signed value to a fixed constant, so equal values always hash alike; for
        // example, value -3 gives 235 - 3 = 232.
        return 47 * 5 + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return value == ((ShortTag) obj).value;
    }

}
