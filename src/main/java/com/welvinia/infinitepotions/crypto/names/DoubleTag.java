/*
 * Holds one double as a tag. TagType.DOUBLE writes it from getRawValue, and its text form carries
 * a d suffix, so 1.5 shows as 1.5d.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class DoubleTag extends Tag<Double> {

    private final double value;

    public DoubleTag(double value) {
        this.value = value;
    }

    @Override
    public Double getValue() {
        return getRawValue();
    }

    public double getRawValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.DOUBLE;
    }

    @Override
    public String toString() {
        return getRawValue() + "d";
    }

    @Override
    public int hashCode() {
        return 47 * 17 + Double.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, which keeps equals
        // in step with Double.hashCode.
        return Double.compare(value, ((DoubleTag) obj).value) == 0;
    }

}
