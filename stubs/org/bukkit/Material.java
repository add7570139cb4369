// Stand-in for the Bukkit server API: the materials the runs need, of servers before and from 1.13.
package org.bukkit;

public enum Material {
    AIR,
    POTION,
    SPLASH_POTION,
    LINGERING_POTION,
    MONSTER_EGG,
    PIG_SPAWN_EGG,
    MOB_SPAWNER,
    SPAWNER,
    DIAMOND_PICKAXE(1561),
    WHITE_WOOL;

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
