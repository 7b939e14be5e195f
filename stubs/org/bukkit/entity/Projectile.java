// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.entity;

public interface Projectile {
    EntityType getType();
}
