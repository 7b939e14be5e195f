// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    /** Reads YAML from the stream; a missing stream or an empty document gives an empty configuration. */
    public FileConfiguration(InputStream in) {
        super(in == null ? Map.of() : read(in));
    }

    private static Map<?, ?> read(InputStream in) {
        try (in) {
            // Malformed YAML throws here; Bukkit's YamlConfiguration.loadConfiguration logs it and
            // returns an empty configuration.
            Object loaded = new Yaml().load(in);
            return loaded instanceof Map<?, ?> map ? map : Map.of();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
