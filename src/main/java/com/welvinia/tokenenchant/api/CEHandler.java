/*
 * Lists what every custom enchant reports (name, permission, merge rules, limits and price) and
 * gives two defaults; getConfigInstance ignores its key and type and hands back the plugin's whole
 * config.
 */
package com.welvinia.tokenenchant.api;

import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public interface CEHandler {

    /**
     * Interface fields are static and final, so every implementation shares this one Random.
     */
    Random rand = new Random();

    String getName();

    String getVersion();

    String getAlias();

    PermissionMode getPermissionMode();

    String getPermissionNode();

    String getDescription();

    MergeMode getMergeMode();

    int getMax();

    int getMergeMax();

    int getInterval();

    int getBase();

    double getPrice();

    default boolean isAllowed(Player player) {
        return getPermissionMode() == null || player.hasPermission(getPermissionNode());
    }

    default FileConfiguration getConfigInstance(TokenEnchantAPI plugin, String key, Class<?> type) {
        return plugin.getConfig();
    }
}
