/*
 * Checks the shared helpers: name lookups in Materials and Sounds that give null instead of
 * throwing, the spawn-egg and spawner checks across pre-1.13 and later material names, the
 * wool-order colour index, and NmsReflection reaching private members declared on a superclass.
 * Base and Child exist only for the reflection tests. A server with no methods is set before any
 * test runs.
 */
package com.welvinia.infinitepotions.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.infinitepotions.lib.util.material.Materials;
import com.welvinia.infinitepotions.lib.util.sound.Sounds;
import com.welvinia.infinitepotions.reflection.NmsReflection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelpersTest {

    /**
     * Base declares a private field and a private method while Child declares nothing, so a lookup
     * on Child succeeds only by searching the superclass.
     */
    static class Base {
        private final String secret = "kept";

        private String greet() {
            return "hello";
        }
    }

    static class Child extends Base {
    }

    @BeforeAll
    static void standInServer() {
        Bukkit.setServer(new Server() { });
    }

    @Test
    void materialLookupsFallBackAndGiveNullForMissingNames() {
        assertEquals(Material.SPAWNER, Materials.getMaterial("SPAWNER"));
        assertNull(Materials.getMaterial("NO_SUCH_BLOCK"));
        // The second name is tried only when the first is missing. In the next check SPAWNER wins,
        // although MOB_SPAWNER exists too.
        assertEquals(Material.MOB_SPAWNER, Materials.getMaterial("NO_SUCH_BLOCK", "MOB_SPAWNER"));
        assertEquals(Material.SPAWNER, Materials.getMaterial("SPAWNER", "MOB_SPAWNER"));
        assertNull(Materials.getMaterial("NO_SUCH_BLOCK", "NOR_THIS"));
    }

    @Test
    void spawnEggsAndSpawnersOfBothEras() {
        assertTrue(Materials.isSpawnerEgg(Material.MONSTER_EGG));
        assertTrue(Materials.isSpawnerEgg(Material.PIG_SPAWN_EGG));
        assertFalse(Materials.isSpawnerEgg(Material.SPAWNER));
        assertTrue(Materials.isSpawner(Material.MOB_SPAWNER));
        assertTrue(Materials.isSpawner(Material.SPAWNER));
        assertFalse(Materials.isSpawner(Material.PIG_SPAWN_EGG));
        assertTrue(Materials.contains(Material.PIG_SPAWN_EGG, "SPAWN_EGG"));
    }

    @Test
    void coloursFollowTheWoolOrder() {
        // The indices follow the wool data values: 0 is white, 8 light gray and 15 black. The
        // colour name plus _WOOL gives the modern material.
        assertEquals(Materials.Colors.WHITE, Materials.Colors.getColor((short) 0));
        assertEquals(Materials.Colors.LIGHT_GRAY, Materials.Colors.getColor((short) 8));
        assertEquals(Materials.Colors.BLACK, Materials.Colors.getColor((short) 15));
        assertEquals(Material.WHITE_WOOL, Materials.getMaterial(Materials.Colors.getColor((short) 0).name() + "_WOOL"));
    }

    @Test
    void soundsByName() {
        assertEquals(Sound.ENTITY_ITEM_BREAK, Sounds.getSound("ENTITY_ITEM_BREAK"));
        assertNull(Sounds.getSound("NO_SUCH_SOUND"));
        assertNull(Sounds.getSound(""));
    }

    @Test
    void reflectionHelpersReachInheritedMembers() throws Exception {
        Child child = new Child();
        // With true the search goes past Child to the private field of Base; with false, as in the
        // next test, it gives null.
        assertEquals("kept", NmsReflection.getField(Child.class, "secret", true).get(child));
        assertEquals("hello", NmsReflection.getMethod(Child.class, "greet").invoke(child));
        // makePerform calls the named method without arguments on the object and returns its
        // result.
        assertEquals("hello", NmsReflection.makePerform(child, "greet"));
    }

    @Test
    void reflectionHelpersGiveNullForMissingOrHiddenMembers() {
        assertNull(NmsReflection.getField(Child.class, "secret", false));
        assertNull(NmsReflection.getField(Child.class, "missing", true));
        assertNull(NmsReflection.getMethod(Child.class, "missing"));
        assertNull(NmsReflection.makePerform(new Child(), "missing"));
    }
}
