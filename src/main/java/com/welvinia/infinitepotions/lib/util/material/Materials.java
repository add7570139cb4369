package com.welvinia.infinitepotions.lib.util.material;

import org.bukkit.Material;

/**
 * Looks up materials by name, across the material names of servers before and from 1.13.
 */
public class Materials {

    /**
     * @return the material of that name, or null when the server has none
     */
    public static Material getMaterial(String name) {
        try {
            return Material.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /**
     * @return the first of the two materials that the server has, else null
     */
    public static Material getMaterial(String name, String otherName) {
        Material material = getMaterial(name);
        return material != null ? material : getMaterial(otherName);
    }

    public static boolean isSpawnerEgg(Material material) {
        return material.name().equals("MONSTER_EGG") || material.name().endsWith("_SPAWN_EGG");
    }

    public static boolean isSpawner(Material material) {
        return material.name().equals("MOB_SPAWNER") || material.name().equals("SPAWNER");
    }

    public static boolean contains(Material material, String text) {
        return material.name().contains(text);
    }

    /**
     * The dye colours, in the order of their damage values on wool and dye.
     */
    public enum Colors {
        WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
        LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

        public static Colors getColor(short damage) {
            return values()[damage];
        }
    }
}
