/*
 * Chooses a potion handler by server version and forwards potion creation, effect lookup and
 * effect writing to it, and also holds helpers that both handlers share. Each static entry point
 * checks VersionUtils.geqVersion(1, 9) on every call and builds a new ModernPotionHandler at 1.9
 * or later, otherwise a LegacyPotionHandler. A table filled at class load backs the name lookup.
 */
package com.welvinia.infinitepotions.potion;

import java.util.HashMap;

import com.welvinia.infinitepotions.version.VersionUtils;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public abstract class PotionHelper {

    /**
     * Keys are each type's toString lower-cased and values are its constant name, so lookups
     * ignore case.
     */
    private static java.util.Map<String, String> potionNames = new HashMap<>();

    static {
        // lower-case name -> PotionType constant name
        for (PotionType type : PotionType.values()) {
            potionNames.put(type.toString().toLowerCase(), type.name());
        }
    }

    abstract ItemStack createPotion(String potName, PotionVariant.Type type);

    abstract PotionEffectType getEffectType(ItemStack potion);

    abstract PotionEffect getEffect(ItemStack potion);

    public static ItemStack getPotion(String potionName, PotionVariant.Type type) {
        return VersionUtils.geqVersion(1, 9) ? (new ModernPotionHandler()).createPotion(potionName, type) : (new LegacyPotionHandler()).createPotion(potionName, type);
    }

    public static PotionEffectType getPotionType(ItemStack potion) {
        return VersionUtils.geqVersion(1, 9) ? (new ModernPotionHandler()).getEffectType(potion) : (new LegacyPotionHandler()).getEffectType(potion);
    }

    public static PotionEffect getPotionEffect(ItemStack potion) {
        return VersionUtils.geqVersion(1, 9) ? (new ModernPotionHandler()).getEffect(potion) : (new LegacyPotionHandler()).getEffect(potion);
    }

    public static ItemStack setPotion(ItemStack doseItem, PotionEffectType type, int durationSeconds, int amplifier) {
        return VersionUtils.geqVersion(1, 9) ? (new ModernPotionHandler()).setPotion(doseItem, type, durationSeconds, amplifier) : (new LegacyPotionHandler()).setPotion(doseItem, type, durationSeconds, amplifier);
    }

    // the item's first custom effect, null when it has none; alike in both handlers
    static PotionEffect firstCustomEffect(ItemStack potion) {
        // The item must carry PotionMeta, or the cast throws ClassCastException.
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        return meta.hasCustomEffects() ? meta.getCustomEffects().get(0) : null;
    }

    // puts a custom effect on the item in place of one of the same type; alike in both handlers
    static ItemStack putCustomEffect(ItemStack doseItem, PotionEffectType type, int durationSeconds, int amplifier) {
        PotionMeta meta = (PotionMeta) doseItem.getItemMeta();
        // Duration is converted to ticks at 20 per second, so 30 seconds becomes 600 ticks;
        // overflow is not checked.
        meta.addCustomEffect(new PotionEffect(type, durationSeconds * 20, amplifier), true);
        // The edited meta takes effect only once it is written back, and the same stack is
        // returned, changed in place.
        doseItem.setItemMeta(meta);
        return doseItem;
    }

    static String lookupPotionName(String potName) {
        // An unknown name yields null, and a null name throws.
        return potionNames.get(potName.toLowerCase());
    }
}
