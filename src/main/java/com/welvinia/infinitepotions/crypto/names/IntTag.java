/*
 * Holds one int as a tag. TagType.INT writes the primitive from getRawValue.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class IntTag extends Tag<Integer> {

    private final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return getRawValue();
    }

    public int getRawValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.INT;
    }

    @Override
    public String toString() {
        // An int is shown without any suffix, so 7 shows as 7.
        return String.valueOf(getRawValue());
    }

    @Override
    public int hashCode() {
        // 47 * 7 is 329, so a value of 1 hashes to 330.
        return 47 * 7 + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return value == ((IntTag) obj).value;
    }

}
