package com.welvinia.infinitepotions.core;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, named in plugin.yml.
 */
public class Plugin extends JavaPlugin {

    public static boolean DEBUG = false;

    public static Logger LOGGER;

    @Override
    public void onEnable() {
        LOGGER = getLogger();
    }
}
