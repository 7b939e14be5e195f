// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private FileConfiguration description;
    private FileConfiguration config;

    public void onEnable() {
    }

    /** The plugin.yml that the plug-in's jar carries. */
    public FileConfiguration getDescription() {
        if (description == null) {
            description = new FileConfiguration(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        }
        return description;
    }

    public String getName() {
        return getDescription().getString("name");
    }

    /** plugins/NAME/config.yml under the working directory, read once. */
    public FileConfiguration getConfig() {
        try {
            if (config == null) {
                Path file = Path.of("plugins", getName(), "config.yml");
                // Unlike Bukkit's JavaPlugin, the jar's own config.yml is never set as defaults
                // beneath this file.
                config = new FileConfiguration(Files.exists(file) ? Files.newInputStream(file) : null);
            }
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
