// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit;

public enum Material {
    AIR, BOW, EGG, ENDER_PEARL, FISHING_ROD, LINGERING_POTION, SPLASH_POTION,
    DIAMOND_PICKAXE, DIAMOND_SWORD, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS
}
