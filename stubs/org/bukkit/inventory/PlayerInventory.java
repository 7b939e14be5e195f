// Stand-in for the Bukkit server API, which no registry serves: only what this project calls.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack[] armor = new ItemStack[4];
    private ItemStack itemInHand;

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] armor) {
        this.armor = armor.clone();
    }

    public ItemStack getItemInHand() {
        // Null when empty; Bukkit returns an AIR stack.
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        this.itemInHand = item;
    }
}
