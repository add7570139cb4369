/*
 * Holds an ordered list of tags along with an element type. TagType.LIST writes that type once
 * before the elements, and then writes each element's payload only. Each element must therefore be
 * of the class that the element type casts to.
 */
package com.welvinia.infinitepotions.crypto.names;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A list of tags that all have the same type.
 */
public final class ListTag extends Tag<List<Tag>> {

    private final TagType elementType;
    private final List<Tag> value;

    public ListTag(TagType elementType, List<Tag> value) {
        this.elementType = elementType;
        this.value = value;
    }

    @Override
    public List<Tag> getValue() {
        return value;
    }

    public TagType getElementType() {
        return elementType;
    }

    @Override
    public TagType getType() {
        return TagType.LIST;
    }

    @Override
    public String toString() {
        // No type marker is shown, so a list of IntTags 1 and 2 shows as [1,2] and an empty list
        // shows as [].
        return value.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public int hashCode() {
        return 47 * elementType.hashCode() + value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ListTag list = (ListTag) obj;
        // Lists with the same elements but different element types are unequal, so two empty lists
        // of different types differ.
        return elementType == list.elementType && value.equals(list.value);
    }

}
