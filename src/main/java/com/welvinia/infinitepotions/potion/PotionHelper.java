package com.welvinia.infinitepotions.potion;

import java.util.HashMap;

import com.welvinia.infinitepotions.version.VersionUtils;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Static entry points choose a handler by server version: 1.9 and later use ModernPotionHandler,
 * older servers use LegacyPotionHandler. Each call builds a new handler.
 */
public abstract class PotionHelper {

    /**
     * Filled once when the class loads and never changed afterwards. It maps a lower-cased
     * PotionType name to that type's exact constant name.
     */
    private static java.util.Map<String, String> potionNames = new HashMap<>();

    static {
        // lower-case name -> PotionType constant name
        for (PotionType type : PotionType.values()) {
            // If two types lower-case to the same key, the one later in values() order wins.
            potionNames.put(type.toString().toLowerCase(), type.name());
        }
    }

    abstract ItemStack createPotion(String potName, PotionVariant.Type type);

    abstract PotionEffectType getEffectType(ItemStack potion);

    abstract PotionEffect getEffect(ItemStack potion);

    public static ItemStack getPotion(String potionName, PotionVariant.Type type) {
        ItemStack result;
        try {
            boolean modernVersion = false;
            if (!VersionUtils.geqVersion(1, 9)) {
                modernVersion = false;
            } else {
                modernVersion = true;
            }

            result = modernVersion ? (new ModernPotionHandler()).createPotion(potionName, type) : (new LegacyPotionHandler()).createPotion(potionName, type);
        } catch (RuntimeException e) {
            throw e;
        }

        ItemStack potion = result;
        return potion;
    }

    public static PotionEffectType getPotionType(ItemStack potion) {

        PotionEffectType result;
        try {
            boolean modernVersion = false;
            if (VersionUtils.geqVersion(1, 9)) {
                modernVersion = true;
            }

            result = modernVersion ? (new ModernPotionHandler()).getEffectType(potion) : (new LegacyPotionHandler()).getEffectType(potion);
        } catch (RuntimeException e) {
            throw e;
        }

        PotionEffectType effectType = result;
        return effectType;
    }

    public static PotionEffect getPotionEffect(ItemStack potion) {

        PotionEffect result;
        try {
            boolean modernVersion = false;
            if (VersionUtils.geqVersion(1, 9)) {
                modernVersion = true;
            }

            result = modernVersion ? (new ModernPotionHandler()).getEffect(potion) : (new LegacyPotionHandler()).getEffect(potion);
        } catch (RuntimeException e) {
            throw e;
        }

        PotionEffect effect = result;
        return effect;
    }

    public static ItemStack setPotion(ItemStack doseItem, PotionEffectType type, int durationSeconds, int amplifier) {

        ItemStack result;
        try {
            boolean modernVersion = false;
            if (VersionUtils.geqVersion(1, 9)) {
                modernVersion = true;
            }

            result = modernVersion ? (new ModernPotionHandler()).setPotion(doseItem, type, durationSeconds, amplifier) : (new LegacyPotionHandler()).setPotion(doseItem, type, durationSeconds, amplifier);
        } catch (RuntimeException e) {
            throw e;
        }

        ItemStack potion = result;
        return potion;
    }

    // the item's first custom effect, null when it has none; alike in both handlers
    static PotionEffect firstCustomEffect(ItemStack potion) {
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        return meta.hasCustomEffects() ? meta.getCustomEffects().get(0) : null;
    }

    // puts a custom effect on the item in place of one of the same type; alike in both handlers
    static ItemStack putCustomEffect(ItemStack doseItem, PotionEffectType type, int durationSeconds, int amplifier) {
        PotionMeta meta = (PotionMeta) doseItem.getItemMeta();
        meta.addCustomEffect(new PotionEffect(type, durationSeconds * 20, amplifier), true);
        doseItem.setItemMeta(meta);
        return doseItem;
    }

    static String lookupPotionName(String potName) {
        // The lookup ignores case, so "speed" and "SPEED" give the same result. A null name throws
        // NullPointerException, and an unknown name returns null.
        return potionNames.get(potName.toLowerCase());
    }
}
