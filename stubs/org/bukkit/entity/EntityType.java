// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.entity;

public enum EntityType {
    ARROW, EGG, ENDER_PEARL
}
