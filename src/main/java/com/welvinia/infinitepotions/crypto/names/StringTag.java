/*
 * Holds a string as a tag. TagType.STRING writes it with the stream's string writer, and
 * TagStrings decides whether its text form is bare or quoted.
 */
package com.welvinia.infinitepotions.crypto.names;

public final class StringTag extends Tag<String> {

    private final String value;

    public StringTag(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.STRING;
    }

    @Override
    public String toString() {
        // The text abc shows bare as abc, while a b shows as "a b" because the space forces
        // quotes.
        return TagStrings.toString(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return value.equals(((StringTag) obj).value);
    }

}
