// Stand-in for the Bukkit server API: an enchantment an item can hold.
package org.bukkit.enchantments;

public final class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment();

    private Enchantment() {
    }
}
