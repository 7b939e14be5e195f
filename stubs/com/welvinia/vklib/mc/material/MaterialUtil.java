// Replacement for the maker's vklib library, which no registry serves: only what this project calls.
package com.welvinia.vklib.mc.material;

import org.bukkit.Material;

public final class MaterialUtil {
    private MaterialUtil() {
    }

    /** The Material of that name, or null when the server knows none. */
    public static Material getMaterial(String name) {
        try {
            return Material.valueOf(name);
        } catch (RuntimeException unknown) {
            return null;
        }
    }
}
