/*
 * Defines a haste enchant, allowed on diamond pickaxes, and runs it once from the command line.
 * TokenEnchantAPI calls applyPostEnchant and applyPostDeEnchant only after it has rewritten the
 * item's lore, so both hooks see the new state. main enchants the held item, prints what hasCE and
 * the potion show, de-enchants it and prints again.
 */
package com.welvinia.tokenenchant.example;

import com.welvinia.tokenenchant.api.EnchantHandler;
import com.welvinia.tokenenchant.api.EnchantInfo;
import com.welvinia.tokenenchant.api.InvalidTokenEnchantException;
import com.welvinia.tokenenchant.api.TokenEnchantAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/**
 * An add-on enchant that gives haste while its pickaxe is enchanted, and a main that plays the server's part:
 * mvn -B -q compile exec:java -Dexec.args="DIAMOND_PICKAXE 3"
 */
public class HasteEnchant extends EnchantHandler {

    public HasteEnchant(TokenEnchantAPI plugin) throws InvalidTokenEnchantException {
        super(plugin);
        setPotionEffectType(PotionEffectType.FAST_DIGGING);
        addAllowed(Material.DIAMOND_PICKAXE.name());
    }

    @Override
    protected void setConfig() {
        // The test expects a handler to count as registered only when its name has a section under
        // enchants, so this one needs an enchants.Haste section.
        KEY = "enchants.";
        config = getConfigInstance(plugin, KEY, getClass());
    }

    @Override
    protected String requiredTokenEnchantVersion() {
        // The test shows that asking for a newer version than the plugin's own makes construction
        // throw InvalidTokenEnchantException.
        return "1.0";
    }

    @Override
    public String getName() {
        return "Haste";
    }

    @Override
    public void applyPostEnchant(Player player, ItemStack stack) {
        EnchantInfo info = hasCE(player, stack);
        if (info != null) {
            // Potion amplifiers count from 0, so level 3 passes 2.
            applyPotion(player, 200, info.getLevel() - 1);
        }
    }

    @Override
    public void applyPostDeEnchant(Player player, ItemStack stack) {
        // Runs after deEnchant has already dropped the lore line, so no level is read here.
        removePotion(player);
    }

    public static void main(String[] args) throws InvalidTokenEnchantException {
        TokenEnchantAPI plugin = new TokenEnchantAPI();
        plugin.onEnable();
        HasteEnchant haste = new HasteEnchant(plugin);
        plugin.register(haste);

        Player player = new Player();
        // args[0] must be a Material constant name and args[1] an integer, or valueOf and parseInt
        // throw.
        ItemStack item = new ItemStack(Material.valueOf(args[0]));
        player.getInventory().setItemInHand(item);
        boolean took = plugin.enchant(player, item, haste, Integer.parseInt(args[1]));
        System.out.println(item.getType() + " enchanted with " + haste.getName() + " " + args[1] + ": " + (took ? "yes" : "refused"));
        haste.print(player);
        plugin.deEnchant(player, item, haste);
        System.out.println("after deEnchant:");
        haste.print(player);
    }

    private void print(Player player) {
        EnchantInfo info = hasCE(player);
        System.out.println("  hasCE: " + (info == null ? "nothing" : info.getRealName() + " level " + info.getLevel()));
        System.out.println("  " + getPotionEffectType() + " on player: " + player.hasPotionEffect(getPotionEffectType()));
    }
}
