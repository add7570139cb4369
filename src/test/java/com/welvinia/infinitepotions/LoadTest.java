/*
 * Runs checks against a Server with no methods overridden. It confirms that the listed classes
 * load, and that the item NBT helpers give back empty or unchanged results without server
 * internals. It also checks that NameMapper returns each name unchanged, and how VersionUtils
 * compares and parses version strings.
 */
package com.welvinia.infinitepotions;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.infinitepotions.crypto.names.NameMapper;
import com.welvinia.infinitepotions.nbt.NbtHelper;
import com.welvinia.infinitepotions.nbt.NbtItems;
import com.welvinia.infinitepotions.version.VersionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every class of the first commit loads on the stand-in server, where each hidden string reads as "".
 */
class LoadTest {

    @BeforeAll
    static void standInServer() {
        // Bukkit accepts only one setServer call, so the server is installed once for the whole
        // class.
        Bukkit.setServer(new Server() { });
    }

    @Test
    void everyClassLoads() {
        for (String name : new String[] {"crypto.names.NameMapper", "crypto.names.ShortTag",
                "crypto.names.TagEntry", "crypto.names.TagInputStream", "crypto.names.TagOutputStream",
                "event.EventKey", "event.EventPriorityRegistry", "item.ItemUtils", "nbt.NbtHelper",
                "potion.PotionHelper", "reflection.NmsReflection", "version.VersionUtils"}) {
            // Class.forName also initialises the class, so a static initialiser that throws makes
            // this test fail.
            assertDoesNotThrow(() -> Class.forName("com.welvinia.infinitepotions." + name));
        }
    }

    @Test
    void withoutTheServerClassesItemNbtComesBackAsItWas() {
        ItemStack item = new ItemStack(Material.MOB_SPAWNER);
        // The first call should give an empty compound, and the second should hand back the very
        // same item object.
        assertTrue(NbtItems.readItemStack(item).getValue().isEmpty());
        assertSame(item, NbtItems.writeItemStack(item, NbtItems.readItemStack(item)));
        // With no NBT read, the helpers see no id key.
        assertNull(NbtHelper.getString(item, "id"));
        assertFalse(NbtHelper.hasKey(item, "id"));
    }

    @Test
    void namesMapToThemselvesWithoutADigest() {
        // Each mapping gives back its input unchanged here, whether it is a descriptor, a method
        // name or a field name.
        assertEquals("Ljava/lang/String;", NameMapper.mapDescriptor("Ljava/lang/String;"));
        assertEquals("getTag", NameMapper.mapMethodName("getTag", ItemStack.class, new Class[0]));
        assertEquals("handle", NameMapper.mapFieldName(ItemStack.class, "handle"));
    }

    @Test
    void versionRequirementComparesMajorVersions() throws IOException {
        PluginDescriptionFile description = new PluginDescriptionFile(
                new ByteArrayInputStream("name: P\nversion: 3\n".getBytes()));
        // The plugin's description declares version 3.
        Plugin plugin = () -> description;
        // Against version 3, a required 2 or 3 passes and a required 4 fails.
        assertTrue(VersionUtils.checkVersionRequirement(plugin, "2"));
        assertTrue(VersionUtils.checkVersionRequirement(plugin, "3"));
        assertFalse(VersionUtils.checkVersionRequirement(plugin, "4"));
        // With the extra true argument, 2 fails where 3 passes.
        assertFalse(VersionUtils.checkVersionRequirement(plugin, "2", true));
        assertTrue(VersionUtils.checkVersionRequirement(plugin, "3", true));
    }

    @Test
    void eachVersionStringGivesItsOwnNumbers() {
        // fallbackMode is static state shared by every test, so the finally block puts it back to
        // false.
        VersionUtils.fallbackMode = true;
        try {
            assertEquals(2, VersionUtils.majorVersion("2"));
            assertEquals(-1, VersionUtils.majorVersion("x"));
            // In fallback mode 18 gives a minor version of 8, while without it 19 gives -1.
            assertEquals(8, VersionUtils.minorVersion("18"));
            VersionUtils.fallbackMode = false;
            assertEquals(-1, VersionUtils.minorVersion("19"));
        } finally {
            VersionUtils.fallbackMode = false;
        }
    }
}
