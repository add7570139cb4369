// Stand-in for the Bukkit server API: entity types with the names they are saved under.
package org.bukkit.entity;

public enum EntityType {
    PIG("Pig"),
    ZOMBIE("Zombie");

    private final String name;

    EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static EntityType fromName(String name) {
        for (EntityType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
