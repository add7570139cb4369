/*
 * Holds one float as a tag. TagType.FLOAT writes it from getRawValue, and its text form carries an
 * f suffix, so 0.5 shows as 0.5f.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class FloatTag extends Tag<Float> {

    private final float value;

    public FloatTag(float value) {
        this.value = value;
    }

    @Override
    public Float getValue() {
        return getRawValue();
    }

    public float getRawValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.FLOAT;
    }

    @Override
    public String toString() {
        return getRawValue() + "f";
    }

    @Override
    public int hashCode() {
        return 47 * 13 + Float.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which keeps
        // equals in step with Float.hashCode.
        return Float.compare(value, ((FloatTag) obj).value) == 0;
    }

}
