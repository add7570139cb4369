/*
 * Packs the test resource plugin.yml into a one-entry jar and starts it through
 * StandInHost.enable, which reads plugin.yml from the jar, loads the main class it names and
 * enables it. One test checks the loaded class and its shared LOGGER. The other stores the same
 * text under another entry name, so the host finds no plugin.yml and refuses the jar.
 */
package com.welvinia.infinitepotions.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginStartTest {

    @TempDir
    Path dir;

    /**
     * Only the entry name varies between calls. The jar is complete only once the try block has
     * closed its stream, which is why the file is returned after that block.
     */
    private File jar(String entryName) throws IOException {
        File jar = dir.resolve("plugin.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
                InputStream yml = getClass().getResourceAsStream("/plugin.yml")) {
            out.putNextEntry(new ZipEntry(entryName));
            yml.transferTo(out);
        }
        return jar;
    }

    @Test
    void hostEnablesTheMainClassThatPluginYmlNames() throws Exception {
        JavaPlugin plugin = StandInHost.enable(jar("plugin.yml"));
        assertInstanceOf(Plugin.class, plugin);
        assertNotNull(Plugin.LOGGER);
        assertSame(plugin.getLogger(), Plugin.LOGGER);
        assertEquals("InfinitePotions", plugin.getDescription().getName());
    }

    @Test
    void jarWithoutPluginYmlIsRefused() throws Exception {
        IOException refused = assertThrows(IOException.class, () -> StandInHost.enable(jar("other.yml")));
        assertTrue(refused.getMessage().contains("plugin.yml"));
    }
}
