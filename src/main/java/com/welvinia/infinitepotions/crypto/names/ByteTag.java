/*
 * Holds one signed byte as a tag. getValue boxes it, and TagType.BYTE writes the primitive from
 * getRawValue.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class ByteTag extends Tag<Byte> {

    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public Byte getValue() {
        return getRawValue();
    }

    public byte getRawValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.BYTE;
    }

    @Override
    public String toString() {
        // A value of -5 shows as -5b.
        return getRawValue() + "b";
    }

    @Override
    public int hashCode() {
        // Each scalar tag class adds its own multiple of 47, so a byte of 2 hashes to 141 + 2 =
        // 143.
        return 47 * 3 + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return value == ((ByteTag) obj).value;
    }

}
