/*
 * Abstract base for one custom enchantment: it keeps that enchantment's settings, read from a
 * configuration file, and answers questions about eligibility by item, world and region,
 * per-player cooldowns, event priorities and potion effects. The constructor checks the plugin
 * version and binds the config through setConfig. loadConfig must then run before the getters,
 * isValid or checkCooldown are used, because it fills the lists, sets and cooldown map those read.
 * Every setting lives at a path built from KEY, getName() and a suffix taken from a string table
 * that is decoded once when the class loads. The hasCE variants combine allowed(), isAllowed and
 * the plugin's per-item enchantment map to find this enchantment on a player's gear.
 */
package com.welvinia.tokenenchant.api;

import com.welvinia.tokenenchant.event.EventMapper;
import com.welvinia.vklib.lang.Validate;
import com.welvinia.vklib.mc.area.AreaUtil;
import com.welvinia.vklib.mc.material.MaterialUtil;
import com.welvinia.vklib.mc.version.VersionUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Identity, config paths and equality all hinge on getName(), which this class calls but does not
 * define.
 */
public abstract class EnchantHandler implements CommandExecutor, CEHandler, EventMapper {

    /**
     * Sentinel entry in allowedItems meaning "no explicit item list": canEnchantItem and allowed
     * then accept items without naming each type.
     */
    protected static final String DEFAULT = "";
    protected TokenEnchantAPI plugin;
    /**
     * Prefix for every config lookup. Changing it after loadConfig leaves the cached values as
     * they are, but it changes what isRegistered and allowed see.
     */
    protected String KEY;
    protected FileConfiguration config;
    /**
     * Maps a player UUID to the millisecond time of their last accepted trigger. Each loadConfig
     * creates a new map, which clears all cooldowns.
     */
    protected HashMap<UUID, Long> cooldowns;

    // Cached values
    protected String permNode;
    /**
     * Null means getAllowed applies no permission gate; loadConfig always assigns it from the
     * configured mode name.
     */
    protected PermissionMode permMode;

    protected double enchantChance;
    protected String description;

    protected MergeMode mergeMode;
    protected int mergeMax;

    protected int max;
    protected int interval;
    protected int base;
    protected double price;

    protected List<String> invalidInWorld;
    protected List<String> enabledWorld;
    protected List<String> invalidInRegion;
    protected List<String> enabledRegion;
    /**
     * Trigger chance: a parsed number, 2.0 for one keyword, or a negative marker that makes
     * getOccurrence draw a new random value on each call.
     */
    protected double occurrence;
    protected String alias;
    protected int cooldown;
    protected String cooldownMsg;
    protected double refundRate;
    protected int duration;
    protected int duration_multiplier;
    protected String costFormula;
    protected EnchantmentTarget enchantTarget;

    /**
     * Enchantment names compared against Enchantment.getName(); created lazily by addConflict and
     * hasConflictWith.
     */
    protected Set<String> conflicts;
    /**
     * Material names. An empty set, or one holding DEFAULT, means no restriction in
     * canEnchantItem.
     */
    protected Set<String> allowedItems;
    /**
     * Event name to listener priority, filled from config by loadConfig through set. Every
     * accessor creates it lazily, so callers never get null.
     */
    protected Map<String, EventPriority> eventPriorityMap;
    protected Enchantment enchantment;
    protected PotionEffectType potionEffectType;

    /**
     * Lookup table read by fixed index throughout the class; it is filled once in the static block
     * and not written afterwards.
     */
    private static final String[] STRINGS;

    static {
        // 68 slots, matching the highest index used in the class, 67.
        String[] decoded = new String[68];
        int count = 0;
        // Two packed tables of length-prefixed segments; the first segment of each is six chars long
        String[] tables = { "", "" };
        for (String table : tables) {
            if (table.isEmpty()) continue;
            int length = table.length();
            int segmentLength = 6;
            int index = 0;
            while (true) {
                // A table is a run of segments. The first segment is six chars long, and each
                // later one is preceded by a single char whose code value gives its length.
                decoded[count++] = decode(table.substring(index, index + segmentLength));
                index += segmentLength;
                if (index >= length) {
                    break;
                }
                // Reads the next length from the char itself and then steps past it. The loop
                // stops once index reaches the table end; a length that overruns the table makes
                // substring throw.
                segmentLength = table.charAt(index);
                index++;
            }
        }
        STRINGS = decoded;
    }

    /**
     * XORs each char with a mask that repeats every seven positions, so char 7 uses the same mask
     * as char 0. intern makes equal results share one instance.
     */
    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ xorMask(i % 7));
        }
        return new String(chars).intern();
    }

    /**
     * Positions 0 to 5 have their own masks; any other input, including 6, gets the default mask.
     */
    private static int xorMask(int position) {
        switch (position) {
            case 0:
                return 74;
            case 1:
                return 11;
            case 2:
                return 116;
            case 3:
                return 72;
            case 4:
                return 82;
            case 5:
                return 87;
            default:
                return 125;
        }
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    public void setEnchantment(final Enchantment ench) {
        this.enchantment = ench;
    }

    public PotionEffectType getType() {
        return getPotionEffectType();
    }

    public PotionEffectType getPotionEffectType() {
        return potionEffectType;
    }

    public void setPotionEffectType(PotionEffectType potionEffectType) {
        this.potionEffectType = potionEffectType;
    }

    /**
     * Sets KEY, then throws InvalidTokenEnchantException before any config is bound if the plugin
     * fails requiredTokenEnchantVersion. setConfig then overwrites KEY.
     */
    public EnchantHandler(final TokenEnchantAPI plugin) throws InvalidTokenEnchantException {
        this.KEY = STRINGS[53];
        this.plugin = plugin;
        if (!VersionUtil.checkVersionRequirement(plugin, requiredTokenEnchantVersion())) {
            throw new InvalidTokenEnchantException(STRINGS[17] + requiredTokenEnchantVersion() + STRINGS[50]);
        }
        // Runs inside the constructor, so a subclass override executes before that subclass's
        // field initializers and constructor body.
        setConfig();

    }

    /**
     * Overridable hook that chooses the KEY prefix and binds config through getConfigInstance,
     * keyed by the runtime class. loadConfig reads from whatever config is bound here.
     */
    protected void setConfig() {
        KEY = STRINGS[14];
        this.config = getConfigInstance(plugin, KEY, this.getClass());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof CEHandler))
            return false;
        CEHandler obj = (CEHandler) o;

        // Handlers with the same getName() are equal even if their CEHandler classes differ.
        // hashCode uses the same name, so handlers act as map keys by name, which hasCE depends
        // on.
        return Objects.equals(this.getName(), obj.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getName());
    }

    public boolean isRegistered() {
        // Tests the bound config file directly, so the result does not depend on whether
        // loadConfig has run.
        return getConfig().isSet(KEY + this.getName());
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

    protected String requiredTokenEnchantVersion() {
        return STRINGS[58];
    }

    @Override
    public String getVersion() {
        return STRINGS[20];
    }

    /**
     * Checks an arbitrary permission node: AQUA when the player has it, GRAY otherwise.
     */
    @Deprecated
    protected ChatColor getAllowed(Player player, String node) {

        return (player.hasPermission(node) ?
                ChatColor.AQUA :
                ChatColor.GRAY);
    }

    protected ChatColor getAllowed(Player player) {

        // GRAY only when a permission mode is set and the player lacks permNode. With permMode
        // null, short-circuiting skips hasPermission and everyone gets AQUA.
        return (permMode != null &&
                !player.hasPermission(this.permNode) ?
                ChatColor.GRAY :
                ChatColor.AQUA);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Do nothing
        return false;
    }

    public void doHelp(CommandSender sender) {

    }

    /**
     * Adds the effect with duration in ticks, as PotionEffect takes it, and strength as the
     * amplifier. An existing effect of the same type is left untouched, so it is never replaced.
     * Returns null when no effect can apply, otherwise this.
     */
    public CEHandler applyPotion(Player player, int duration, int strength) {
        if (player == null || potionEffectType == null) {
            return null;
        }

        if (!player.hasPotionEffect(potionEffectType)) {
            player.addPotionEffect(
                    new PotionEffect(potionEffectType,
                            duration,
                            strength));
        }

        return this;
    }

    public void removePotion(final Player player) {

        // Null Check
        if (player == null
                || potionEffectType == null
                || !player.hasPotionEffect(potionEffectType)) {
            return;
        }

        // Remove Buff
        player.removePotionEffect(potionEffectType);
    }

    /**
     * Load Config Values into the EnchantmentHandler.
     */
    public void loadConfig() {
        // Setup Cooldown
        this.cooldowns = new HashMap<>();
        // Cooldown in seconds, compared against elapsed seconds in checkCooldown; the default of 0
        // turns the check off.
        this.cooldown = config.getInt(KEY + this.getName() + STRINGS[49], 0);
        this.cooldownMsg = ChatColor.translateAlternateColorCodes('&',
                config.getString(KEY + this.getName() + STRINGS[23], ""));

        // Setup Conflict List
        this.conflicts = new HashSet<>();
        // Conflicts are read only when the entry exists; otherwise the set stays empty and
        // conflictsWith always returns false.
        if (config.isSet(KEY + this.getName() + STRINGS[42])) {
            this.conflicts.addAll(
                    config.getStringList(KEY + this.getName() + STRINGS[54])
            );
        }

        // Load Allowed Items
        this.allowedItems = new HashSet<>();
        // Without an allowed-items entry, the set ends up holding only DEFAULT, i.e. no
        // restriction.
        if (config.isSet(KEY + this.getName() + STRINGS[10])
        ) {
            for (String itemName : config.getStringList(KEY + this.getName() +
                    STRINGS[5])) {
                // A DEFAULT entry anywhere in the list discards the names gathered so far and
                // stops reading. For example, ["DIAMOND_SWORD", DEFAULT, "BOW"] yields {DEFAULT}.
                if (itemName.equals(DEFAULT)) {
                    allowedItems.clear();
                    allowedItems.add(DEFAULT);
                    break;
                }

                // Ensure the plugin/server knows of the Material
                Material type = null;
                // Material.valueOf throws for unknown or wrongly cased names. Such entries are
                // dropped without stopping the load, and the enum's own name is what gets stored.
                try {
                    type = Material.valueOf(itemName);
                } catch (Throwable ignore) {
                    type = null;
                }
                if (type != null) {
                    allowedItems.add(type.name());
                }
            }
        } else if (KEY.equals(STRINGS[14])) {
            allowedItems.add(DEFAULT);
        } else {
            allowedItems.add(DEFAULT);
        }

        // Load Priority
        if (config.isSet(this.KEY + this.getName() + STRINGS[47])) {
            ConfigurationSection cfgSect = config.getConfigurationSection(this.KEY +
                    this.getName() +
                    STRINGS[60]);

            // Each child key is an event name whose value must name an EventPriority. Entries that
            // fail valueOf, including missing values, are skipped.
            for (final String event : cfgSect.getKeys(false)) {
                try {
                    set(event, EventPriority.valueOf(cfgSect.getString(event)));
                } catch (Throwable invalid) {
                    // skip entries without a valid priority
                }
            }
        }

        // Load Permissions
        permNode = config.getString(KEY + this.getName() + STRINGS[65]);
        String modeName = config.getString(KEY + this.getName() + STRINGS[40], STRINGS[24]);

        // Upper-casing lets any case match, but an unknown name throws from valueOf and ends
        // loadConfig before the later settings are read.
        permMode = PermissionMode.valueOf(modeName.toUpperCase());

        // Load Enchantment Chance
        enchantChance = config.getDouble(KEY + this.getName() + STRINGS[15],
                config.getDouble(STRINGS[9],
                        1.0D));

        // Load Description and Max Level
        description = config.getString(KEY + this.getName() + STRINGS[61], this.getName());
        // The per-enchant maximum falls back to a global value and then to 100. It must be read
        // before mergeMax, which defaults to it.
        max = config.getInt(KEY + this.getName() + STRINGS[18], config.getInt(STRINGS[19], 100));

        // Load Merge Mode
        try {
            // An unset value and any failure here, such as an unknown name, both fall back to the
            // plugin-wide default merge mode.
            if (config.isSet(KEY + this.getName() + STRINGS[33])) {
                String name = config.getString(KEY + this.getName() + STRINGS[51], STRINGS[45]);
                mergeMode = MergeMode.valueOf(name.toUpperCase());
            } else {
                mergeMode = TokenEnchantAPI.getInstance().getDefaultMergeMode();
            }
        } catch (Throwable failure) {
            mergeMode = TokenEnchantAPI.getInstance().getDefaultMergeMode();
        }
        // For example, max 50 with no merge maximum configured gives mergeMax 50.
        mergeMax = config.getInt(KEY + this.getName() + STRINGS[48], max);
        interval = config.getInt(KEY + this.getName() + STRINGS[62], config.getInt(STRINGS[4], 10));

        base = config.getInt(KEY + this.getName() + STRINGS[11], config.getInt(STRINGS[29], 1));
        // An unset price becomes Double.MAX_VALUE, not zero.
        price = config.getDouble(KEY + this.getName() + STRINGS[28], Double.MAX_VALUE);

        // These four lists drive isValid. Bukkit's getStringList returns an empty list for a
        // missing path.
        invalidInWorld = config.getStringList(KEY + this.getName() + STRINGS[63]);
        enabledWorld = config.getStringList(KEY + this.getName() + STRINGS[64]);
        invalidInRegion = config.getStringList(KEY + this.getName() + STRINGS[21]);
        enabledRegion = config.getStringList(KEY + this.getName() + STRINGS[46]);

        // One keyword maps to 2.0 and another to -1, which means random on each call. Any other
        // text must parse as a double, so "0.25" gives 0.25, while unparsable text throws
        // NumberFormatException and stops the load.
        String occ = config.getString(KEY + this.getName() + STRINGS[8], STRINGS[57]);
        if (occ.equalsIgnoreCase(STRINGS[55])) {
            occurrence = 2.0D;
        } else if (occ.equalsIgnoreCase(STRINGS[0])) {
            occurrence = -1D;
        } else {
            occurrence = Double.parseDouble(occ);
        }

        alias = ChatColor.translateAlternateColorCodes('&', config.getString(KEY + this.getName() + STRINGS[66], this.getName()));

        // An unknown target name throws from valueOf.
        enchantTarget = EnchantmentTarget.valueOf(config.getString(KEY + this.getName() + STRINGS[25], STRINGS[36]));
        // Fallbacks here come from the main plugin config rather than this handler's file: the
        // per-enchant value, then the plugin-wide value, then 200.
        duration = config.getInt(KEY + this.getName() + STRINGS[31], plugin.getConfig().getInt(STRINGS[59], 200));
        duration_multiplier = config.getInt(KEY + this.getName() + STRINGS[39], 1);
        refundRate = config.getDouble(KEY + this.getName() + STRINGS[16], plugin.getConfig().getDouble(STRINGS[1], 1.0D));
        costFormula = config.getString(KEY + this.getName() + STRINGS[12], plugin.getConfig().getString(STRINGS[44], STRINGS[6]));


    }

    // Enchantment Delegate
    public int getMaxLevel() {
        return this.max;
    }

    public int getStartLevel() {
        return 1;
    }

    public EnchantmentTarget getItemTarget() {
        return this.enchantTarget;
    }

    public boolean conflictsWith(Enchantment ench) {
        // Matches on Enchantment.getName(); the size test only short-circuits the empty case.
        return (conflicts.size() >= 1 &&
                conflicts.contains(ench.getName())
        );
    }

    public boolean canEnchantItem(ItemStack stack) {
        // {"BOW"} accepts a bow and rejects a sword, while {} or {DEFAULT} accepts any stack.
        // Unlike allowed, there is no null or air check.
        return allowedItems.size() < 1 ||
                allowedItems.contains(DEFAULT) ||
                allowedItems.contains(stack.getType().name());
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public int getDurationMultiplier() {
        return duration_multiplier;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Rules run in order: a blacklisted world denies, a listed enabled world allows, a blacklisted
     * region denies, a listed enabled region allows, and otherwise the location passes only if
     * both enable lists are empty. For example, enabledWorld=[world] with a location in
     * world_nether and no regions reaches the last line and returns false.
     */
    public boolean isValid(final Location location) {

        String worldName = location.getWorld().getName();
        if (invalidInWorld.contains(worldName)) {
            return false;
        }

        if (enabledWorld.size() > 0 && enabledWorld.contains(worldName)) {
            return true;
        }

        // A non-null result from AreaUtil.inRegion counts as the location lying in one of the
        // listed regions.
        if (AreaUtil.inRegion(STRINGS[3], location, invalidInRegion) != null) {
            return false;
        }

        if (enabledRegion.size() > 0 && AreaUtil.inRegion(STRINGS[32], location, enabledRegion) != null) {
            return true;
        }

        return enabledWorld.size() < 1 && enabledRegion.size() < 1;
    }

    public String getPermissionNode() {
        return permNode;
    }

    @Deprecated
    public String getPermissionNode(String key) {
        return plugin.getPermissionNode(key);
    }

    @Override
    public PermissionMode getPermissionMode() {
        return permMode;
    }

    public double getEnchantChance() {
        return enchantChance;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public MergeMode getMergeMode() {
        return mergeMode;
    }

    @Override
    public int getMax() {
        return max;
    }

    @Override
    public int getMergeMax() {
        return mergeMax;
    }

    @Override
    public int getInterval() {
        return interval;
    }

    @Override
    public int getBase() {
        return base;
    }

    @Override
    public double getPrice() {
        return price;
    }

    public String getCostFormula() {
        return costFormula;
    }

    public double getRefundRate() {
        return refundRate;
    }


    /**
     * Returns null unless the stack passes allowed(), the player passes isAllowed and the plugin's
     * enchantment map for the stack holds this handler. The level comes from that map's value.
     */
    protected EnchantInfo hasCE(final Player player, final ItemStack stack) {
        if (player == null ||
                stack == null ||
                !allowed(stack) ||
                !isAllowed(player)
        ) {
            return null;
        }

        Map<?, Integer> map = TokenEnchantAPI.getInstance().getEnchantments(stack);

        // containsKey matches through equals, so any handler with the same name is found.
        if (map.containsKey(this)) {
            EnchantInfo info = new EnchantInfo();
            info.setLevel(map.get(this));
            info.setHandler(this);
            info.setRealName(this.getName());
            info.setName(this.getAlias());
            info.setMax(this.getMax());
            info.setPermissionNode(this.getPermissionNode());
            return info;
        } else {
            return null;
        }

    }

    /**
     * Checks armor slots in order, skipping empty ones, and then the held item. The first match
     * wins, so armor takes precedence over the hand.
     */
    protected EnchantInfo hasCE(Player player) {
        for (ItemStack stack : player.getInventory().getArmorContents()) {
            if (stack == null) continue;
            EnchantInfo eInfo = hasCE(player, stack);
            if (eInfo != null) return eInfo;
        }

        return hasCE(player, player.getItemInHand());
    }

    protected EnchantInfo hasCEOnArmor(Player player) {
        for (ItemStack stack : player.getInventory().getArmorContents()) {
            if (stack == null) continue;
            EnchantInfo eInfo = hasCE(player, stack);
            if (eInfo != null) return eInfo;
        }

        return null;
    }

    /**
     * Every armor slot must be filled and carry this enchantment; one empty slot or one piece
     * without it returns null. The returned info describes the last slot checked, so its level is
     * that piece's level.
     */
    protected EnchantInfo hasCEOnAllArmor(final Player player) {
        PlayerInventory inv = player.getInventory();
        EnchantInfo eInfo = null;

        for (ItemStack stack : inv.getArmorContents()) {
            if (stack == null) return null;
            eInfo = hasCE(player, stack);
            if (eInfo == null) return null;
        }

        return eInfo;
    }

    /**
     * Runs after an enchant has been applied.
     *
     * @param player
     * @param stack
     */
    public void applyPostEnchant(final Player player, final ItemStack stack) {

    }

    public void applyPostDeEnchant(final Player player, ItemStack stack) {

    }

    /**
     * A negative stored value signals a new random draw on each call; otherwise the stored chance
     * is returned, such as 2.0 from the keyword.
     */
    public double getOccurrence() {
        if (this.occurrence < 0) {
            return rand.nextDouble();
        }

        return this.occurrence;
    }

    /**
     * Returns true and records the current time when the player may trigger. It returns false
     * while fewer whole seconds than cooldown have passed, and a rejected call does not reset the
     * timer. For example, with cooldown 5 and the last use 2,700 ms ago, elapsed is 2 because long
     * division truncates, so the call is blocked with 3 seconds remaining.
     */
    protected boolean checkCooldown(final Player player) {

        // Check if cooldown is enabled and waiting
        if (this.cooldown > 0) {
            final UUID uuid = player.getUniqueId();
            final long current = System.currentTimeMillis();
            if (this.cooldowns.containsKey(uuid)) {
                final long back = this.cooldowns.get(uuid);
                final double seconds = (current - back) / 1000L;

                if (seconds < this.cooldown) {

                    // Check if there was a cooldown message
                    if (this.cooldownMsg != null && !this.cooldownMsg.isEmpty()) {
                        // Three placeholders are filled: remaining seconds, elapsed seconds, and
                        // the alias (or the name when alias is null). A null or empty message
                        // rejects without telling the player.
                        String msg = this.cooldownMsg.replace(STRINGS[30], "" +
                                (int) (this.cooldown - seconds));

                        msg = msg.replace(STRINGS[37], "" + (int) seconds);
                        String alias = this.getAlias();
                        if (alias == null) alias = this.getName();
                        player.sendMessage(msg.replace(STRINGS[43], alias));
                    }
                    return false;
                }
            }
            // Also reached on a player's first call, so it passes and starts their timer.
            this.cooldowns.put(uuid, current);
        }
        return true;
    }

    public boolean isCursed() {
        return false;
    }

    /**
     * Maps a projectile's entity type name to the item that fires it by testing name suffixes in
     * order; the first match wins and an unmatched type returns null. The last two are resolved by
     * name through MaterialUtil.getMaterial.
     */
    protected Material getSourceType(Projectile projectile) {
        String typeName = projectile.getType().name();

        if (typeName.endsWith(STRINGS[34])) {
            return Material.BOW;
        } else if (typeName.endsWith(STRINGS[22])) {
            return Material.EGG;
        } else if (typeName.endsWith(STRINGS[41])) {
            return Material.ENDER_PEARL;
        } else if (typeName.endsWith(STRINGS[35])) {
            return Material.FISHING_ROD;
        } else if (typeName.endsWith(STRINGS[26])) {
            return Material.LINGERING_POTION;
        } else if (typeName.endsWith(STRINGS[56])) {
            return Material.SPLASH_POTION;
        } else if (typeName.endsWith(STRINGS[67])) {
            return MaterialUtil.getMaterial(STRINGS[52]);
        } else if (typeName.endsWith(STRINGS[13])) {
            return MaterialUtil.getMaterial(STRINGS[38]);
        }

        return null;
    }


    // Allowed Modifications

    public void addAllowed(String type) {
        if (allowedItems == null) {
            allowedItems = new HashSet<>();
        }

        // Adding a specific type drops DEFAULT, turning an unrestricted list into an explicit one:
        // {DEFAULT} plus "BOW" gives {"BOW"}.
        if (!DEFAULT.equalsIgnoreCase(type) && allowedItems.contains(DEFAULT))
            allowedItems.remove(DEFAULT);

        allowedItems.add(type);
    }

    public void removeAllowed(String type) {
        if (allowedItems != null) {
            allowedItems.remove(type);
        }
    }

    /**
     * Null and air stacks are always refused. A null set is lazily replaced by {DEFAULT}, for when
     * loadConfig never ran.
     */
    public boolean allowed(final ItemStack stack) {

        // Check for null or air items
        if (stack == null || stack.getType() == Material.AIR) return false;

        // Check for a null list and create it
        if (allowedItems == null) {
            allowedItems = new HashSet<>();
            if (KEY.equals(STRINGS[14])) {
                allowedItems.add(DEFAULT);
            } else {
                allowedItems.add(DEFAULT);
            }
        }

        // Check if allowed
        String name = stack.getType().name();
        // defer to the vanilla enchantment
        if (KEY.equals(STRINGS[14]) && allowedItems.contains(DEFAULT)) {
            // Under this KEY prefix with no explicit list, the answer comes from the bound
            // Enchantment's canEnchantItem; with no enchantment set it is false.
            return enchantment != null ? enchantment.canEnchantItem(stack) : false;
        }

        // allow all items
        if (allowedItems.contains(DEFAULT)) {
            return true;
        }

        // check if the item type is listed
        return allowedItems.contains(name);
    }

    public void addConflict(final String name) {
        if (conflicts == null) conflicts = new HashSet<>();

        conflicts.add(name);
    }

    public void removeConflict(final String name) {

        if (conflicts != null) {
            conflicts.remove(name);
        }
    }

    /**
     * Lazily creates an empty set, so it returns false before loadConfig runs.
     */
    public boolean hasConflictWith(final String name) {
        if (conflicts == null) conflicts = new HashSet<>();

        return conflicts.contains(name);
    }

    public Map<String, EventPriority> getEventPriorityMap() {
        if (eventPriorityMap == null) {
            eventPriorityMap = new HashMap<>();
        }
        return eventPriorityMap;
    }

    /**
     * Null event or priority is rejected through Validate. The live map is returned, so changes
     * made through it affect this handler.
     */
    public Map<String, EventPriority> set(String event, EventPriority priority) {
        Validate.notNull(event, STRINGS[7]);
        Validate.notNull(priority, STRINGS[2]);

        if (eventPriorityMap == null) {
            eventPriorityMap = new HashMap<>();
        }

        eventPriorityMap.put(event, priority);
        return eventPriorityMap;
    }

    /**
     * Same null rule as set; removing an absent event leaves the map unchanged.
     */
    public Map<String, EventPriority> remove(String event) {
        Validate.notNull(event, STRINGS[27]);

        if (eventPriorityMap == null) {
            eventPriorityMap = new HashMap<>();
        }

        eventPriorityMap.remove(event);
        return eventPriorityMap;
    }


}
