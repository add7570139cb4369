// Stand-in for the Bukkit server API: a potion of the servers before 1.9, kept in an item's damage value.
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Potion {

    private static final int TYPE_MASK = 0xF;
    private static final int SPLASH_FLAG = 0x4000;

    private final PotionType type;
    private boolean splash;

    public Potion(PotionType type) {
        this.type = type;
    }

    public PotionType getType() {
        return type;
    }

    public boolean isSplash() {
        return splash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(Material.POTION, amount, (short) (type.getDamageValue() | (splash ? SPLASH_FLAG : 0)));
    }

    /**
     * Bukkit's fromItemStack throws for an item whose type is not POTION; this stub decodes the
     * damage of any item.
     */
    public static Potion fromItemStack(ItemStack item) {
        int damage = item.getDurability();
        for (PotionType type : PotionType.values()) {
            if (type.getDamageValue() == (damage & TYPE_MASK)) {
                Potion potion = new Potion(type);
                potion.setSplash((damage & SPLASH_FLAG) != 0);
                return potion;
            }
        }
        throw new IllegalArgumentException("No potion has the damage value " + damage);
    }
}
