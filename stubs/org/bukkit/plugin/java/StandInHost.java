// Stand-in for the Bukkit server API: the host's part, doing what a server does with a plugin jar and no more.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class StandInHost {

    private StandInHost() {
    }

    /** Usage: StandInHost PLUGIN.jar */
    public static void main(String[] args) throws Exception {
        try {
            enable(new File(args[0]));
        } catch (IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    public static JavaPlugin enable(File jar) throws Exception {
        // Installs a new Server on every call, whereas Bukkit's own setServer throws once a server
        // is set.
        Bukkit.setServer(new Server() { });
        PluginDescriptionFile description;
        try (JarFile file = new JarFile(jar)) {
            JarEntry entry = file.getJarEntry("plugin.yml");
            if (entry == null) {
                // A server reports a missing plugin.yml with an InvalidDescriptionException, not
                // an IOException.
                throw new IOException(jar + " holds no plugin.yml: not loaded");
            }
            description = new PluginDescriptionFile(file.getInputStream(entry));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInHost.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(description);
        plugin.onEnable();
        plugin.getLogger().info("Enabled " + description.getName() + " v" + description.getVersion());
        return plugin;
    }
}
