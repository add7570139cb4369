/*
 * Holds one long as a tag. TagType.LONG writes the primitive from getRawValue, and its text form
 * carries an L suffix, so 5 shows as 5L.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class LongTag extends Tag<Long> {

    private final long value;

    public LongTag(long value) {
        this.value = value;
    }

    @Override
    public Long getValue() {
        return getRawValue();
    }

    public long getRawValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.LONG;
    }

    @Override
    public String toString() {
        return getRawValue() + "L";
    }

    @Override
    public int hashCode() {
        // 47 * 11 is 517, and Long.hashCode(5) is 5, so a value of 5 hashes to 522.
        return 47 * 11 + Long.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return value == ((LongTag) obj).value;
    }

}
