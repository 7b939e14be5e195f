// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions = new HashSet<>();
    /**
     * Effects never expire here, unlike Bukkit, where duration ticks run out.
     */
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    public boolean hasPermission(String name) {
        // Only added names count; Bukkit also grants permissions by default, e.g. to operators.
        return permissions.contains(name);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }
}
