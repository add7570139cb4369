/*
 * Drives ItemUtils against the Bukkit stubs: editing title and lore, the damage value one use
 * costs, wearing out a tool held by a player, and the entity type of legacy spawn eggs and
 * spawners. A server with no methods is installed once before all tests. The player is built
 * inline so the test can record which stacks get removed and which sounds play.
 */
package com.welvinia.infinitepotions.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.SpawnEgg;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemUtilsTest {

    @BeforeAll
    static void standInServer() {
        Bukkit.setServer(new Server() { });
    }

    @Test
    void titleAndLoreLinesAreAddedAndReplaced() {
        ItemStack item = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemUtils.addTitle(item, "Pick");
        // The blank line between first and second is dropped, and a later call appends after the
        // lines already there.
        ItemUtils.addLore(item, "first\n\nsecond");
        ItemUtils.addLore(item, "third");
        assertEquals("Pick", item.getItemMeta().getDisplayName());
        assertEquals(List.of("first", "second", "third"), item.getItemMeta().getLore());

        // The whole line matching ^sec is replaced, so second becomes 2nd, not 2ndond.
        ItemUtils.replaceLore(item, "^sec", "2nd");
        assertEquals(List.of("first", "2nd", "third"), item.getItemMeta().getLore());
    }

    @Test
    void unbreakableItemsTakeNoDamage() {
        ItemStack item = new ItemStack(Material.DIAMOND_PICKAXE);
        assertEquals(1, ItemUtils.calcDamageValue(item));
        ItemMeta meta = item.getItemMeta();
        meta.setUnbreakable(true);
        item.setItemMeta(meta);
        item.addEnchantment(Enchantment.DURABILITY, 3);
        // Once the meta is marked unbreakable, the value drops from 1 to 0.
        assertEquals(0, ItemUtils.calcDamageValue(item));
    }

    @Test
    void wornOutToolIsRemovedFromThePlayer() {
        List<ItemStack> removed = new ArrayList<>();
        List<Sound> played = new ArrayList<>();
        Player player = new Player() {
            @Override
            public PlayerInventory getInventory() {
                // PlayerInventory has a single method here, so a method reference to the list
                // records each removed stack.
                return removed::add;
            }

            @Override
            public Location getLocation() {
                return new Location();
            }

            @Override
            public void playSound(Location location, Sound sound, float volume, float pitch) {
                played.add(sound);
            }
        };
        ItemStack tool = new ItemStack(Material.DIAMOND_PICKAXE, 1, (short) 1500);

        // The stub pickaxe lasts 1561. 1500 plus 50 gives 1550, still below that, so nothing is
        // removed.
        ItemUtils.addDamage(player, tool, 50);
        assertEquals(1550, tool.getDurability());
        assertEquals(List.of(), removed);

        // 1550 plus 11 reaches exactly 1561, which wears the tool out: its type becomes AIR, it is
        // removed and one sound plays.
        ItemUtils.addDamage(player, tool, 11);
        assertEquals(Material.AIR, tool.getType());
        // The stub ItemStack has no equals of its own, so this holds only if the very same stack
        // was passed to remove.
        assertEquals(List.of(tool), removed);
        assertEquals(1, played.size());
    }

    @Test
    void legacySpawnEggGivesItsEntityType() {
        ItemStack egg = new ItemStack(Material.MONSTER_EGG);
        ((SpawnEgg) egg.getData()).setSpawnedType(EntityType.ZOMBIE);
        assertSame(EntityType.ZOMBIE, ItemUtils.getEntityType(egg));
        assertNull(ItemUtils.getEntityType(new ItemStack(Material.DIAMOND_PICKAXE)));
    }

    @Test
    void legacySpawnerWithoutTagDataIsHandedBack() {
        ItemStack spawner = new ItemStack(Material.MOB_SPAWNER);
        assertSame(spawner, ItemUtils.setSpawnerType(spawner, EntityType.ZOMBIE));
        assertNull(ItemUtils.getEntityType(spawner));
    }
}
