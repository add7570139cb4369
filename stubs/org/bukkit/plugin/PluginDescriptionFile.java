// Stand-in for the Bukkit server API: a plugin's name, version and main class, read from its plugin.yml.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;

    /** Reads the flat "key: value" lines of a plugin.yml. */
    public PluginDescriptionFile(InputStream stream) throws IOException {
        Properties yaml = new Properties();
        yaml.load(stream);
        name = yaml.getProperty("name");
        version = yaml.getProperty("version");
        main = yaml.getProperty("main");
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }
}
