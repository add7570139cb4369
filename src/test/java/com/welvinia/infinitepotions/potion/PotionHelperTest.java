/*
 * Checks PotionHelper and its two handlers: looking a potion up by a name in any case, the form it
 * takes for normal, splash and lingering use, and setting a custom effect on it. The legacy checks
 * decode the item's damage value through the Potion stub, while the modern ones read the material
 * and the potion meta. Durations given to setPotion come back multiplied by twenty.
 */
package com.welvinia.infinitepotions.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PotionHelperTest {

    @BeforeAll
    static void standInServer() {
        Bukkit.setServer(new Server() { });
    }

    @Test
    void getPotionIgnoresCaseAndKeepsTheSplashForm() {
        ItemStack drink = PotionHelper.getPotion("sPeEd", PotionVariant.Type.NORMAL);
        // Potion.fromItemStack reads the type and the splash flag from the damage value, so these
        // checks hold only if getPotion stored them there.
        assertEquals(PotionType.SPEED, Potion.fromItemStack(drink).getType());
        assertFalse(Potion.fromItemStack(drink).isSplash());
        assertSame(PotionEffectType.SPEED, PotionHelper.getPotionType(drink));

        ItemStack splash = PotionHelper.getPotion("POISON", PotionVariant.Type.SPLASH);
        assertTrue(Potion.fromItemStack(splash).isSplash());
        assertSame(PotionEffectType.POISON, PotionHelper.getPotionType(splash));
        // No custom effect has been set, so there is no effect even though the type is known.
        assertNull(PotionHelper.getPotionEffect(splash));
    }

    @Test
    void unknownNameGivesNoPotion() {
        assertNull(PotionHelper.getPotion("no_such_potion", PotionVariant.Type.NORMAL));
    }

    @Test
    void setPotionPutsAndThenReplacesTheCustomEffect() {
        ItemStack potion = PotionHelper.getPotion("speed", PotionVariant.Type.NORMAL);
        PotionHelper.setPotion(potion, PotionEffectType.POISON, 30, 1);
        assertSame(PotionEffectType.POISON, PotionHelper.getPotionType(potion));
        PotionEffect effect = PotionHelper.getPotionEffect(potion);
        // The 30 given to setPotion comes back as 600, twenty times as much.
        assertEquals(600, effect.getDuration());
        assertEquals(1, effect.getAmplifier());

        PotionHelper.setPotion(potion, PotionEffectType.POISON, 5, 3);
        // A second setPotion with the same type replaces the effect. One effect stays, now 5 times
        // 20 = 100 at amplifier 3.
        assertEquals(1, ((PotionMeta) potion.getItemMeta()).getCustomEffects().size());
        assertEquals(100, PotionHelper.getPotionEffect(potion).getDuration());
        assertEquals(3, PotionHelper.getPotionEffect(potion).getAmplifier());
    }

    @Test
    void modernHandlerKeepsTheFormAsMaterialAndTheTypeInTheMeta() {
        ModernPotionHandler handler = new ModernPotionHandler();
        ItemStack lingering = handler.createPotion("Poison", PotionVariant.Type.LINGERING);
        assertEquals(Material.LINGERING_POTION, lingering.getType());
        assertEquals(Material.SPLASH_POTION, handler.createPotion("speed", PotionVariant.Type.SPLASH).getType());
        // An unknown name gives null whatever the form.
        assertNull(handler.createPotion("nothing", PotionVariant.Type.NORMAL));
        assertSame(PotionEffectType.POISON, handler.getEffectType(lingering));
        assertNull(handler.getEffect(lingering));

        ModernPotionHandler.setPotion(lingering, PotionEffectType.SPEED, 2, 0);
        assertSame(PotionEffectType.SPEED, handler.getEffectType(lingering));
        assertEquals(40, handler.getEffect(lingering).getDuration());
        // setPotion only adds a custom effect: getEffectType now gives SPEED while the base potion
        // data still says POISON.
        assertEquals(PotionType.POISON, ((PotionMeta) lingering.getItemMeta()).getBasePotionData().getType());
    }

    @Test
    void legacyHandlerMakesLingeringASplashPotion() {
        // The legacy handler turns LINGERING into a POTION item that carries the splash flag.
        ItemStack potion = new LegacyPotionHandler().createPotion("speed", PotionVariant.Type.LINGERING);
        assertEquals(Material.POTION, potion.getType());
        assertTrue(Potion.fromItemStack(potion).isSplash());
    }
}
