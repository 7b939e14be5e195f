// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.enchantments;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Enchantment {
    private final String name;
    private final List<Material> items;

    public Enchantment(String name, Material... items) {
        this.name = name;
        this.items = List.of(items);
    }

    public String getName() {
        return name;
    }

    public boolean canEnchantItem(ItemStack item) {
        return items.contains(item.getType());
    }
}
