/*
 * Bukkit plugin that keeps enchant handlers by name and stores each enchant on an item as a lore
 * line. enchant checks the item and any conflicts, swaps the old line for the new level and then
 * calls the handler's post hook; deEnchant strips the line and calls the other hook.
 * getEnchantments maps lore lines back to handlers and levels through the same registry.
 */
package com.welvinia.tokenenchant.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class TokenEnchantAPI extends JavaPlugin {

    private static TokenEnchantAPI instance;
    /**
     * Keyed by getName, so registering a second handler with the same name replaces the first.
     */
    private final Map<String, EnchantHandler> handlers = new HashMap<>();

    public static TokenEnchantAPI getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
    }

    public void register(EnchantHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    /**
     * Each enchant is one lore line: the handler's name, a space and the level.
     */
    public Map<EnchantHandler, Integer> getEnchantments(ItemStack stack) {
        Map<EnchantHandler, Integer> enchants = new HashMap<>();
        for (String line : getLore(stack)) {
            EnchantHandler handler = handlers.get(handlerName(line));
            if (handler != null) {
                // A matching line with no number fails: a bare line Test gives the name Test, then
                // parseInt(Test) throws NumberFormatException.
                enchants.put(handler, Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
            }
        }
        return enchants;
    }

    public boolean enchant(Player player, ItemStack stack, EnchantHandler handler, int level) {
        if (!handler.allowed(stack)) {
            return false;
        }
        // Only the new handler's conflicts are read: with Other already on the item, Test is
        // refused when Test lists Other; Other's own list is never consulted.
        for (EnchantHandler other : getEnchantments(stack).keySet()) {
            if (handler.hasConflictWith(other.getName())) {
                return false;
            }
        }
        // Dropping the old line first makes re-enchanting replace the level: 3 and then 4 leaves
        // just Test 4.
        List<String> lore = loreWithout(stack, handler);
        lore.add(handler.getName() + " " + level);
        setLore(stack, lore);
        // Called after the lore is written, so a hasCE inside the hook sees the new level.
        handler.applyPostEnchant(player, stack);
        return true;
    }

    public void deEnchant(Player player, ItemStack stack, EnchantHandler handler) {
        setLore(stack, loreWithout(stack, handler));
        handler.applyPostDeEnchant(player, stack);
    }

    private static List<String> getLore(ItemStack stack) {
        List<String> lore = stack.getItemMeta().getLore();
        return lore == null ? new ArrayList<>() : lore;
    }

    private static void setLore(ItemStack stack, List<String> lore) {
        ItemMeta meta = stack.getItemMeta();
        meta.setLore(lore);
        stack.setItemMeta(meta);
    }

    private static List<String> loreWithout(ItemStack stack, EnchantHandler handler) {
        List<String> lore = getLore(stack);
        lore.removeIf(line -> handlerName(line).equals(handler.getName()));
        return lore;
    }

    private static String handlerName(String line) {
        int space = line.lastIndexOf(' ');
        // No space means the whole line is the name; otherwise only the last space splits, so
        // names may contain spaces.
        return space < 0 ? line : line.substring(0, space);
    }

    public String getPermissionNode(String key) {
        // Lowercased plugin name plus the key: TokenEnchantAPI and test give tokenenchantapi.test.
        return getName().toLowerCase() + "." + key;
    }

    /**
     * The merge mode that the config names, ADD when it names none.
     */
    public MergeMode getDefaultMergeMode() {
        String name = getConfig().getString("default-merge-mode");
        // Upper-casing lets max select MAX; an unknown name makes valueOf throw
        // IllegalArgumentException.
        return name == null ? MergeMode.ADD : MergeMode.valueOf(name.toUpperCase());
    }
}
