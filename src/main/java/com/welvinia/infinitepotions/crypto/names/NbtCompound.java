/*
 * Holds named tags in a LinkedHashMap, so iteration, the text form and TagType.COMPOUND's writing
 * all follow insertion order. A name that is put again keeps its first position but takes the new
 * tag. The typed getters return null both when a name is absent and when it holds a tag of another
 * class.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The compound tag: named tags, kept in the order they were put.
 */
public final class NbtCompound extends Tag<Map<String, Tag>> {

    private final Map<String, Tag> value = new LinkedHashMap<>();

    @Override
    public Map<String, Tag> getValue() {
        return value;
    }

    @Override
    public TagType getType() {
        return TagType.COMPOUND;
    }

    public NbtCompound getCompound(String name) {
        // A name that maps to a StringTag gives null here rather than a ClassCastException.
        return value.get(name) instanceof NbtCompound compound ? compound : null;
    }

    public boolean containsKey(String name) {
        return value.containsKey(name);
    }

    public void setCompound(String name, NbtCompound compound) {
        value.put(name, compound);
    }

    public void setString(String name, String text) {
        value.put(name, new StringTag(text));
    }

    public String getString(String name) {
        return value.get(name) instanceof StringTag tag ? tag.getValue() : null;
    }

    @Override
    public String toString() {
        // Each entry is shown through TagEntry's text form, and the entries are joined inside
        // braces, so an empty compound shows as {}.
        return value.entrySet().stream()
                .map(entry -> new TagEntry<>(entry.getKey(), entry.getValue()).toString())
                .collect(Collectors.joining(",", "{", "}"));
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

        // Map equality ignores insertion order, so compounds with the same entries put in
        // different orders are equal.
        return value.equals(((NbtCompound) obj).value);
    }

}
