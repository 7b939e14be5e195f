// Replacement for the maker's vklib library, which no registry serves: only what this project calls.
package com.welvinia.vklib.mc.version;

import org.bukkit.plugin.java.JavaPlugin;

public final class VersionUtil {
    private VersionUtil() {
    }

    /** True when the plug-in's version in plugin.yml is at least the dotted version required, or none is required. */
    public static boolean checkVersionRequirement(JavaPlugin plugin, String required) {
        if (required == null || required.isEmpty()) {
            return true;
        }
        String[] have = plugin.getDescription().getString("version", "").split("\\.");
        String[] need = required.split("\\.");
        for (int i = 0; i < need.length; i++) {
            int part = i < have.length ? Integer.parseInt(have[i]) : 0;
            int wanted = Integer.parseInt(need[i]);
            if (part != wanted) {
                return part > wanted;
            }
        }
        return true;
    }
}
