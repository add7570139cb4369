/*
 * Builds and inspects potion items where a potion's form is its material and its kind is the
 * meta's base potion data. createPotion maps the name through lookupPotionName. Effect reading and
 * setting go through PotionHelper's custom-effect helpers, and when there is no custom effect the
 * base potion type is used.
 */
package com.welvinia.infinitepotions.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Potions of servers from 1.9: the potion's form is its material, its type the meta's base potion data.
 */
class ModernPotionHandler extends PotionHelper {

    @Override
    ItemStack createPotion(String potName, PotionVariant.Type type) {
        String name = lookupPotionName(potName);
        if (name == null) {
            // An unknown name gives null rather than an item.
            return null;
        }

        // SPLASH gives SPLASH_POTION and LINGERING gives LINGERING_POTION, while NORMAL, and also
        // null, give POTION.
        Material material = type == PotionVariant.Type.SPLASH ? Material.SPLASH_POTION
                : type == PotionVariant.Type.LINGERING ? Material.LINGERING_POTION : Material.POTION;
        ItemStack potion = new ItemStack(material);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        // PotionType.valueOf throws IllegalArgumentException when the looked-up name is not a
        // PotionType constant.
        meta.setBasePotionData(new PotionData(PotionType.valueOf(name)));
        // getItemMeta hands back a copy, so the changed meta must be set back onto the item.
        potion.setItemMeta(meta);
        return potion;
    }

    @Override
    PotionEffectType getEffectType(ItemStack potion) {
        // A custom effect wins over the base potion data.
        PotionEffect effect = getEffect(potion);
        if (effect != null) {
            return effect.getType();
        }
        return ((PotionMeta) potion.getItemMeta()).getBasePotionData().getType().getEffectType();
    }

    @Override
    PotionEffect getEffect(ItemStack potion) {
        return firstCustomEffect(potion);
    }

    public static ItemStack setPotion(ItemStack doseItem, PotionEffectType type, int durationSeconds, int amplifier) {
        return putCustomEffect(doseItem, type, durationSeconds, amplifier);
    }
}
