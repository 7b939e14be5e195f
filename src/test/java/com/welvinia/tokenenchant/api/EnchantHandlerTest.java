/*
 * Checks EnchantHandler through TokenEnchantAPI: version checks and config registration, lookup in
 * hand and armour, allowed items and conflicts, world and region limits, potions, event priorities
 * and permission colours. Each test gets a new enabled plugin with one registered TestEnchant,
 * whose counters record how often the plugin ran its hooks.
 */
package com.welvinia.tokenenchant.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnchantHandlerTest {

    /**
     * Counts hook calls so tests can check when enchant and deEnchant run them.
     */
    static class TestEnchant extends EnchantHandler {
        int postEnchants;
        int postDeEnchants;

        TestEnchant(TokenEnchantAPI plugin) throws InvalidTokenEnchantException {
            super(plugin);
        }

        @Override
        protected void setConfig() {
            KEY = "enchants.";
            config = getConfigInstance(plugin, KEY, getClass());
        }

        @Override
        protected String requiredTokenEnchantVersion() {
            return "1.0";
        }

        @Override
        public String getName() {
            return "Test";
        }

        @Override
        public void applyPostEnchant(Player player, ItemStack stack) {
            postEnchants++;
        }

        @Override
        public void applyPostDeEnchant(Player player, ItemStack stack) {
            postDeEnchants++;
        }
    }

    /**
     * Same behaviour under the name Other, so its lore lines and config section stay apart from
     * Test's.
     */
    static class OtherEnchant extends TestEnchant {
        OtherEnchant(TokenEnchantAPI plugin) throws InvalidTokenEnchantException {
            super(plugin);
        }

        @Override
        public String getName() {
            return "Other";
        }
    }

    /**
     * JUnit builds a new test instance per method by default, so each test starts with a fresh
     * player.
     */
    private final Player player = new Player();
    private TokenEnchantAPI plugin;
    private TestEnchant handler;

    @BeforeEach
    void enable() throws Exception {
        plugin = new TokenEnchantAPI();
        plugin.onEnable();
        handler = new TestEnchant(plugin);
        plugin.register(handler);
    }

    @Test
    void handlerNeedsTheVersionAndIsRegisteredWhenTheConfigHoldsIt() throws Exception {
        // Expects 1.1 to exceed the version in plugin.yml; with 1.0 there, VersionUtil matches the
        // first parts and then finds 0 below 1, so construction throws.
        assertThrows(InvalidTokenEnchantException.class, () -> new TestEnchant(plugin) {
            @Override
            protected String requiredTokenEnchantVersion() {
                return "1.1";
            }
        });

        // Written before the plugin below is created, since getConfig reads the file once per
        // plugin and keeps the result.
        Path config = Path.of("plugins", "TokenEnchantAPI", "config.yml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "enchants:\n  Test:\n    max: 5\n");
        TokenEnchantAPI configured = new TokenEnchantAPI();
        assertTrue(new TestEnchant(configured).isRegistered());
        // Only enchants.Test exists in the file, so Other is expected to stay unregistered.
        assertFalse(new OtherEnchant(configured).isRegistered());
    }

    @Test
    void enchantIsFoundInHandAndOnArmourUntilRemoved() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        player.getInventory().setItemInHand(sword);
        assertNull(handler.hasCE(player));
        assertTrue(plugin.enchant(player, sword, handler, 3));
        // Enchanting again at 4 replaces the level rather than adding a second line.
        assertTrue(plugin.enchant(player, sword, handler, 4));
        assertEquals(List.of("Test 4"), sword.getItemMeta().getLore());
        assertEquals(4, handler.hasCE(player).getLevel());
        // The held item does not count as armour.
        assertNull(handler.hasCEOnArmor(player));

        ItemStack[] armor = {new ItemStack(Material.DIAMOND_HELMET), new ItemStack(Material.DIAMOND_CHESTPLATE),
                new ItemStack(Material.DIAMOND_LEGGINGS), new ItemStack(Material.DIAMOND_BOOTS)};
        player.getInventory().setArmorContents(armor);
        // Only helmet, chestplate and leggings get the enchant; the boots stay bare until the
        // all-armour check below.
        for (int i = 0; i < 3; i++) {
            plugin.enchant(player, armor[i], handler, 2);
        }
        // The sword still holds level 4, yet 2 is expected, so hasCE(player) is expected to report
        // the armour enchant over the held one.
        assertEquals(2, handler.hasCE(player).getLevel());
        assertEquals(2, handler.hasCEOnArmor(player).getLevel());
        // Null while the boots lack it: every armour piece must carry the enchant.
        assertNull(handler.hasCEOnAllArmor(player));
        plugin.enchant(player, armor[3], handler, 2);
        assertEquals(2, handler.hasCEOnAllArmor(player).getLevel());

        plugin.deEnchant(player, sword, handler);
        for (ItemStack piece : armor) {
            plugin.deEnchant(player, piece, handler);
        }
        assertNull(handler.hasCE(player));
        assertNull(handler.hasCEOnArmor(player));
        // Six enchants are two on the sword and one per armour piece; five removals are the sword
        // and the four pieces.
        assertEquals(6, handler.postEnchants);
        assertEquals(5, handler.postDeEnchants);
    }

    @Test
    void allowedItemsAndConflictsDecideWhatMayBeEnchanted() throws Exception {
        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        assertFalse(handler.allowed(new ItemStack(Material.AIR)));
        // Before any addAllowed, the sword passes and AIR does not.
        assertTrue(handler.allowed(sword));
        assertTrue(handler.canEnchantItem(sword));
        handler.addAllowed("DIAMOND_PICKAXE");
        assertTrue(handler.allowed(pickaxe));
        // Once the pickaxe is named, the sword is refused and, as the next line checks, gets no
        // lore.
        assertFalse(plugin.enchant(player, sword, handler, 1));
        assertNull(sword.getItemMeta().getLore());
        handler.removeAllowed("DIAMOND_PICKAXE");
        assertFalse(handler.allowed(pickaxe));

        handler.addAllowed("DIAMOND_PICKAXE");
        TestEnchant other = new OtherEnchant(plugin);
        plugin.register(other);
        // Other goes on first, before Test learns of the conflict.
        assertTrue(plugin.enchant(player, pickaxe, other, 1));
        handler.addConflict("Other");
        assertTrue(handler.hasConflictWith("Other"));
        // conflictsWith is expected to match a Bukkit Enchantment by its name.
        assertTrue(handler.conflictsWith(new Enchantment("Other")));
        assertFalse(plugin.enchant(player, pickaxe, handler, 1));
        // The refused enchant leaves the item with Other at level 1 only.
        assertEquals(Map.of(other, 1), plugin.getEnchantments(pickaxe));
        handler.removeConflict("Other");
        assertFalse(handler.conflictsWith(new Enchantment("Other")));
        assertTrue(plugin.enchant(player, pickaxe, handler, 1));
    }

    @Test
    void enabledWorldsAndRegionsLimitWhereTheEnchantWorks() {
        // World has one method, so a lambda serves as a world named world or nether.
        Location inWorld = new Location(() -> "world");
        Location inNether = new Location(() -> "nether");
        handler.invalidInWorld = List.of();
        // With only world enabled, the nether location fails.
        handler.enabledWorld = List.of("world");
        handler.invalidInRegion = List.of();
        handler.enabledRegion = List.of();
        assertTrue(handler.isValid(inWorld));
        assertFalse(handler.isValid(inNether));
        handler.enabledWorld = List.of();
        // AreaUtil.inRegion, as shown, returns null for every location, so once a region list is
        // set even world is expected to fail.
        handler.enabledRegion = List.of("mine");
        assertFalse(handler.isValid(inWorld));
    }

    @Test
    void potionIsPutOnAndTakenOff() {
        handler.setPotionEffectType(PotionEffectType.SPEED);
        handler.applyPotion(player, 100, 0);
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED));
        handler.removePotion(player);
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void eventPrioritiesAreSetAndRemovedAndNullsRefused() {
        handler.set("BlockBreakEvent", EventPriority.HIGH);
        assertEquals(Map.of("BlockBreakEvent", EventPriority.HIGH), handler.getEventPriorityMap());
        handler.remove("BlockBreakEvent");
        assertTrue(handler.getEventPriorityMap().isEmpty());
        // A null name and a null priority are each expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> handler.set(null, EventPriority.LOW));
        assertThrows(IllegalArgumentException.class, () -> handler.set("BlockBreakEvent", null));
    }

    @Test
    void permissionColourFollowsThePlayersNode() {
        String node = handler.getPermissionNode("test");
        // Expects the plugin name TokenEnchantAPI, lower-cased, in front of the key.
        assertEquals("tokenenchantapi.test", node);
        player.addPermission(node);
        // AQUA when the player holds the node, GRAY when not.
        assertEquals(ChatColor.AQUA, handler.getAllowed(player, node));
        assertEquals(ChatColor.GRAY, handler.getAllowed(player, "tokenenchantapi.other"));
    }
}
