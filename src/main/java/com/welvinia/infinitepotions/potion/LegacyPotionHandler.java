package com.welvinia.infinitepotions.potion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Potions of servers before 1.9: the potion's type and splash flag are its damage value.
 */
class LegacyPotionHandler extends PotionHelper {

    @Override
    ItemStack createPotion(String potName, PotionVariant.Type type) {
        String name = lookupPotionName(potName);
        if (name == null) {
            return null;
        }

        Potion potion = new Potion(PotionType.valueOf(name));
        // there is no lingering potion before 1.9: it is thrown as a splash one
        potion.setSplash(type != PotionVariant.Type.NORMAL);
        return potion.toItemStack(1);
    }

    @Override
    PotionEffectType getEffectType(ItemStack potion) {
        PotionEffect effect = getEffect(potion);
        if (effect != null) {
            return effect.getType();
        }
        return Potion.fromItemStack(potion).getType().getEffectType();
    }

    @Override
    PotionEffect getEffect(ItemStack potion) {
        return firstCustomEffect(potion);
    }

    public static ItemStack setPotion(ItemStack doseItem, PotionEffectType type, int durationSeconds, int amplifier) {
        return putCustomEffect(doseItem, type, durationSeconds, amplifier);
    }
}
