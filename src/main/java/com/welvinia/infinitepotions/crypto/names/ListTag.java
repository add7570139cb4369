package com.welvinia.infinitepotions.crypto.names;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A list of tags that all have the same type.
 */
public final class ListTag extends ErrorCounter<List<ErrorCounter>> {

    private final BuildFlags elementType;
    private final List<ErrorCounter> value;

    public ListTag(BuildFlags elementType, List<ErrorCounter> value) {
        this.elementType = elementType;
        this.value = value;
    }

    @Override
    public List<ErrorCounter> getValue() {
        return value;
    }

    public BuildFlags getElementType() {
        return elementType;
    }

    @Override
    public BuildFlags getType() {
        return BuildFlags.LIST;
    }

    @Override
    public String toString() {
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
        return elementType == list.elementType && value.equals(list.value);
    }

}
