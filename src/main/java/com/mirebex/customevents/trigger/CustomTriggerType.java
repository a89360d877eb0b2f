/*
 * Builds a registry of Bukkit event types that can be picked as triggers, each paired with an
 * inventory icon and a description for the GUI editor. The static initializer first fills the
 * shared TYPE_INFO map with hand-written entries, then scans the Bukkit jar and adds a plain
 * default entry for every concrete event class not already present. Instances behave like enum
 * constants: each is created once per event class and then looked up through info, deserialize or
 * values. The map counts its put calls, and values uses that count to decide when to rebuild its
 * sorted, cached array. serialize and deserialize turn an entry into its event's simple name
 * without the "Event" suffix and back.
 */
package com.mirebex.customevents.trigger;

import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.GEEnum;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Acts as an open-ended enum over event classes, so the editor can list, serialize and restore
 * trigger types even for events found only at runtime.
 */
public class CustomTriggerType implements GEEnum<CustomTriggerType>, SimpleSerializable<CustomTriggerType, String> {

    /**
     * Key of the entry; TYPE_INFO maps this class to this instance.
     */
    private Class<? extends Event> clazz;
    /**
     * Icon shown in the editor inventory; it is DARK_OAK_SIGN for entries with no chosen material.
     */
    private ItemStack is;
    /**
     * Lore text for the editor item; it stays null for entries created by the jar scan or by info.
     */
    private String desc;

    // adds a default entry for every concrete event class found in the Bukkit jar
    private static void registerHandler() {
        // this gets all bukkit events
        List<Class<? extends Event>> events = new ArrayList<>();
        // jar entry names always use '/' as separator
        String packageName = "org/bukkit/event";
        try {
            // The code source location is the jar or directory that Bukkit's classes were loaded
            // from. If it is not a readable jar file, the outer catch swallows the error and the
            // list stays empty.
            URL url = Bukkit.class.getProtectionDomain().getCodeSource().getLocation();
            // The URL path is percent-encoded, so a folder written as "my%20server" must be
            // decoded to "my server" before File can open it.
            File f = new File(URLDecoder.decode(url.getFile(), "UTF8"));
            JarInputStream is = new JarInputStream(new FileInputStream(f));
            JarEntry entry;
            while ((entry = is.getNextJarEntry()) != null) {
                String name = entry.getName();
                // Keeps only class files under the event package tree, including nested classes
                // whose names contain '$'.
                if (name.endsWith(".class") && name.startsWith(packageName) && name.endsWith(".class")) {
                    // Six is the length of ".class";
                    // "org/bukkit/event/player/PlayerJoinEvent.class" becomes
                    // "org/bukkit/event/player/PlayerJoinEvent" here and
                    // "org.bukkit.event.player.PlayerJoinEvent" after the next line.
                    String classPath = name.substring(0, entry.getName().length() - 6);
                    classPath = classPath.replace("/", ".");

                    try {
                        // Class.forName also initializes the class. A class whose dependencies
                        // cannot be linked throws a LinkageError, which the catch below ignores so
                        // the scan can move on to the next entry.
                        Class<?> c = Class.forName(classPath);

                        // Interfaces and abstract classes are left out because no instance of them
                        // is ever fired, so only concrete Event subclasses get entries.
                        if(Event.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                            // The unchecked cast holds because the check above confirmed that
                            // Event is assignable from c.
                            events.add((Class<? extends Event>) c);
                        }
                    } catch(Exception | LinkageError e) {
                    }
                }
            }
            is.close();
        } catch(Exception e) {
        }

        // Scanned classes get only the default constructor, so they show the sign icon, their
        // readable name and no description.
        for(Class<? extends Event> e : events) {
            if(!TYPE_INFO.containsKey(e)) TYPE_INFO.put(e, new CustomTriggerType(e));
        }
    }

    /**
     * Default entry used by the jar scan and by info for classes without a hand-written
     * registration.
     */
    private CustomTriggerType(Class<? extends Event> clazz) {
        this.is = XMaterial.DARK_OAK_SIGN.parseItem();
        this.clazz = clazz;
        this.desc = null;
    }

    /**
     * Entry with a chosen icon and description; only the register helpers call it.
     */
    private CustomTriggerType(Class<? extends Event> clazz, ItemStack is, String desc) {
        this.clazz = clazz;
        this.desc = desc;
        this.is = is;
    }

    public Class<? extends Event> getClazz() {
        return clazz;
    }

    /**
     * Turns a class's simple name into a readable label. For example "EntityTameEvent" becomes "
     * Entity Tame Event" after a space is put before each run of capitals, " Entity Tame " after
     * the trailing "Event" or "event" is removed, and "Entity Tame" after the last pattern trims
     * the surrounding spaces. A run of capitals stays together, so consecutive capitals are not
     * split into separate words.
     */
    public static String getName(Class<?> clazz) {
        return clazz.getSimpleName().replaceAll("([A-Z]+)", " $1").replaceAll("[Ee]vent$", "").replaceAll("^ *(.*?) *$", "$1");
    }

    /**
     * Fills the editor's item builder with the icon, the readable name from getName and the
     * description, which is null for default entries.
     */
    public void getItem(GenericInventory.Item item) {
        item.item(is);
        item.name(getName(clazz));
        item.lore(desc);
    }

    /**
     * Resolves the material to an item stack and falls back to DARK_OAK_SIGN when parseItem gives
     * null, which XSeries does for a material the running server version lacks.
     */
    private static void register(String eventName, XMaterial material, String desc) {
        ItemStack is = material.parseItem();
        if(is == null) is = XMaterial.DARK_OAK_SIGN.parseItem();
        register(eventName, is, desc);
    }

    /**
     * Adds an entry under the class that tryGetClazz finds for the name, and returns without
     * adding anything when it gives null. put replaces any earlier entry for the same class and
     * bumps the update count, so the next values call rebuilds its array.
     */
    private static void register(String eventName, ItemStack is, String desc) {
        Class<? extends Event> clazz = CustomTriggerHandler.tryGetClazz(eventName);
        if(clazz == null) return;

        TYPE_INFO.put(clazz, new CustomTriggerType(clazz, is, desc));
    }

    /**
     * Delegates to serialize, so logs and string joins show the same key that is stored.
     */
    @Override
    public String toString() {
        return serialize();
    }

    /**
     * The stored key is the simple name with a trailing "Event" removed, e.g. PlayerJoinEvent
     * gives "PlayerJoin". values also sorts entries by this string.
     */
    @Override
    public String serialize() {
        return clazz.getSimpleName().replaceAll("Event$", "");
    }

    /**
     * Does not read this instance. It converts o to a string ("null" for a null input) and hands
     * it to tryGetClazz, then returns the entry only if the resulting class is a key in TYPE_INFO;
     * otherwise the map lookup gives null.
     */
    @Override
    public CustomTriggerType deserialize(Object o) {
        return TYPE_INFO.get(CustomTriggerHandler.tryGetClazz(Objects.toString(o)));
    }

    /**
     * Get-or-create lookup: an event class with no entry gets a default one, which is stored so
     * later calls return the same instance. The insertion bumps the update count, so the next
     * values call includes it.
     */
    public static CustomTriggerType info(Class<? extends Event> e) {
        CustomTriggerType t = TYPE_INFO.get(e);
        if(t == null) {
            t = new CustomTriggerType(e);
            TYPE_INFO.put(e, t);
        }
        return t;
    }

    /**
     * Update count of TYPE_INFO at the last rebuild of valuesCached; values compares it against
     * the map's current count.
     */
    private static long cachedUpdateCount = 0;
    /**
     * Sorted snapshot of all entries, returned by values without copying, so callers share one
     * array between rebuilds.
     */
    private static CustomTriggerType[] valuesCached;
    /**
     * Rebuilds only when the map's put count differs from the recorded one, so repeated calls
     * between registrations cost one comparison. The rebuild copies the map's values and sorts
     * them by serialize. For example, "BlockBreak" comes before "PlayerJoin".
     */
    public static CustomTriggerType[] values() {
        // rebuilt only when TYPE_INFO has changed since the last call
        if(cachedUpdateCount != TYPE_INFO.getUpdateCount()) {
            cachedUpdateCount = TYPE_INFO.getUpdateCount();
            List<CustomTriggerType> t = new ArrayList<>(TYPE_INFO.values());
            t.sort(Comparator.comparing(CustomTriggerType::serialize));
            valuesCached = t.toArray(new CustomTriggerType[0]);
        }
        return valuesCached;
    }

    /**
     * HashMap that counts its put calls, so values can detect entries added or replaced through
     * put without comparing contents.
     */
    private static class TypeInfoMap<K, V> extends HashMap<K, V> {

        /**
         * Number of put calls so far, including calls that replace an existing key. Other mutators
         * leave it unchanged.
         */
        private long updateCount = 0;

        @Override
        public V put(K key, V value) {
            // Increments before delegating, so the count covers every call to put, whether it adds
            // a new key or overwrites one.
            updateCount++;
            return super.put(key, value);
        }

        public long getUpdateCount() {
            return updateCount;
        }
    }

    /**
     * Declared before the static block, so it is already set when the register calls below run.
     * Static initializers run in source order, and moving this line below the block would leave it
     * null during registration.
     */
    public static final TypeInfoMap<Class<? extends Event>, CustomTriggerType> TYPE_INFO = new TypeInfoMap<>();
    static {

        // Hands the editor a supplier of values rather than a fixed array, so each call sees
        // entries added later through info or register.
        ObjectHandlerType.register(new ObjectHandlerType(CustomTriggerType.class, (Supplier<CustomTriggerType[]>) CustomTriggerType::values, null));
        // Each call maps an event's simple name to an icon and lore text; a later call for the
        // same class replaces the earlier entry. This group covers player events.
        register("AsyncPlayerPreLoginEvent", XMaterial.PLAYER_HEAD, "Stores details for players attempting to log in.");
        register("PlayerAdvancementDoneEvent", XMaterial.EXPERIENCE_BOTTLE, "Called when a player has completed all criteria in an advancement.");
        register("PlayerAnimationEvent", XMaterial.OAK_SIGN, "Represents a player animation event");
        register("PlayerArmorStandManipulateEvent", XMaterial.ARMOR_STAND, "Called when a player interacts with an armor stand and will either swap, retrieve or place an item.");
        register("PlayerBedEnterEvent", XMaterial.GREEN_BED, "This event is fired when the player is almost about to enter the bed.");
        register("PlayerBedLeaveEvent", XMaterial.RED_BED, "This event is fired when the player is leaving a bed.");
        register("PlayerBucketEmptyEvent", XMaterial.BUCKET, "Called when a player empties a bucket");
        register("PlayerBucketEvent", XMaterial.MILK_BUCKET, "Called when a player interacts with a Bucket");
        register("PlayerBucketFillEvent", XMaterial.WATER_BUCKET, "Called when a player fills a bucket");
        register("PlayerBucketFishEvent", XMaterial.COD_BUCKET, "This event is called whenever a player attempts to put a fish in a bucket.");
        register("PlayerChangedMainHandEvent", XMaterial.WOODEN_SWORD, "Called when a player changes their main hand in the client settings.");
        register("PlayerChangedWorldEvent", XMaterial.MAP, "Called when a player switches to another world.");
        register("PlayerChannelEvent", XMaterial.OAK_SIGN, "This event is called after a player registers or unregisters a new plugin channel.");
        register("PlayerChatEvent", XMaterial.OAK_SIGN, "This event will fire from the main thread and allows the use of all of the Bukkit API, unlike the AsyncPlayerChatEvent.");
        register("PlayerCommandPreprocessEvent", XMaterial.COMMAND_BLOCK, "This event is called whenever a player runs a command (by placing a slash at the start of their message).");
        register("PlayerCommandSendEvent", XMaterial.COMMAND_BLOCK, "This event is called when the list of available server commands is sent to the player.");
        register("PlayerDropItemEvent", XMaterial.DIAMOND, "Thrown when a player drops an item from their inventory");
        register("PlayerEditBookEvent", XMaterial.WRITABLE_BOOK, "Called when a player edits or signs a book and quill item.");
        register("PlayerEggThrowEvent", XMaterial.EGG, "Called when a player throws an egg and it might hatch");
        register("PlayerExpChangeEvent", XMaterial.EXPERIENCE_BOTTLE, "Called when a players experience changes naturally");
        register("PlayerFishEvent", XMaterial.TROPICAL_FISH, "Thrown when a player is fishing");
        register("PlayerGameModeChangeEvent", XMaterial.DIAMOND_BLOCK, "Called when the GameMode of the player is changed.");
        register("PlayerHarvestBlockEvent", XMaterial.WHEAT, "This event is called whenever a player harvests a block.");
        register("PlayerInteractAtEntityEvent", XMaterial.ZOMBIE_HEAD, "Represents an event that is called when a player right clicks an entity that also contains the location where the entity was clicked.");
        register("PlayerInteractEntityEvent", XMaterial.ZOMBIE_HEAD, "Represents an event that is called when a player right clicks an entity.");
        register("PlayerInteractEvent", XMaterial.LEVER, "Represents an event that is called when a player interacts with an object or air, potentially fired once for each hand.");
        register("PlayerItemBreakEvent", XMaterial.GOLDEN_SWORD, "Fired when a player's item breaks (such as a shovel or flint and steel).");
        register("PlayerItemConsumeEvent", XMaterial.APPLE, "This event will fire when a player is finishing consuming an item (food, potion, milk bucket).");
        register("PlayerItemDamageEvent", XMaterial.STONE_SWORD, "Called when an item used by the player takes durability damage as a result of being used.");
        register("PlayerItemHeldEvent", XMaterial.STONE_SHOVEL, "Fired when a player changes their currently held item");
        register("PlayerItemMendEvent", XMaterial.IRON_SHOVEL, "Represents when a player has an item repaired via the Mending enchantment.");
        register("PlayerJoinEvent", XMaterial.PLAYER_HEAD, "Called when a player joins a server");
        register("PlayerKickEvent", XMaterial.PLAYER_HEAD, "Called when a player gets kicked from the server");
        register("PlayerLevelChangeEvent", XMaterial.EXPERIENCE_BOTTLE, "Called when a players level changes");
        register("PlayerLocaleChangeEvent", XMaterial.OAK_SIGN, "Called when a player changes their locale in the client settings.");
        register("PlayerLoginEvent", XMaterial.PLAYER_HEAD, "Stores details for players attempting to log in.");
        register("PlayerMoveEvent", XMaterial.DARK_OAK_PRESSURE_PLATE, "Holds information for player movement events");
        register("PlayerPickupArrowEvent", XMaterial.ARROW, "Thrown when a player picks up an arrow from the ground.");
        register("PlayerPortalEvent", XMaterial.PURPLE_DYE, "Called when a player is about to teleport because it is in contact with a portal.");
        register("PlayerQuitEvent", XMaterial.PLAYER_HEAD, "Called when a player leaves a server");
        register("PlayerRecipeDiscoverEvent", XMaterial.CRAFTING_TABLE, "Called when a player discovers a new recipe in the recipe book.");
        register("PlayerRegisterChannelEvent", XMaterial.PLAYER_HEAD, "This is called immediately after a player registers for a plugin channel.");
        register("PlayerResourcePackStatusEvent", XMaterial.PAINTING, "Called when a player takes action on a resource pack request sent via Player.setResourcePack(java.lang.String).");
        register("PlayerRespawnEvent", XMaterial.TOTEM_OF_UNDYING, "Called when a player respawns.");
        register("PlayerRiptideEvent", XMaterial.TRIDENT, "This event is fired when the player activates the riptide enchantment, using their trident to propel them through the air.");
        register("PlayerShearEntityEvent", XMaterial.SHEARS, "Called when a player shears an entity");
        register("PlayerStatisticIncrementEvent", XMaterial.ITEM_FRAME, "Called when a player statistic is incremented.");
        register("PlayerSwapHandItemsEvent", XMaterial.IRON_SWORD, "Called when a player swap items between main hand and off hand using the hotkey.");
        register("PlayerTakeLecternBookEvent", XMaterial.LECTERN, "This event is called when a player clicks the button to take a book of a Lectern.");
        register("PlayerTeleportEvent", XMaterial.BLUE_DYE, "Holds information for player teleport events");
        register("PlayerToggleFlightEvent", XMaterial.FEATHER, "Called when a player toggles their flying state");
        register("PlayerToggleSneakEvent", XMaterial.IRON_INGOT, "Called when a player toggles their sneaking state");
        register("PlayerToggleSprintEvent", XMaterial.FEATHER, "Called when a player toggles their sprinting state");
        register("PlayerUnleashEntityEvent", XMaterial.BEE_SPAWN_EGG, "Called prior to an entity being unleashed due to a player's action.");
        register("PlayerUnregisterChannelEvent", XMaterial.OAK_SIGN, "This is called immediately after a player unregisters for a plugin channel.");
        register("PlayerVelocityEvent", XMaterial.OAK_SIGN, "This is called immediately after a player unregisters for a plugin channel.");
        // Block-related events follow; unresolved names are skipped by register without error.
        register("BlockBreakEvent", XMaterial.GLASS, "Called when a block is broken by a player.");
        register("BlockBurnEvent", XMaterial.FIRE_CHARGE, "Called when a block is destroyed as a result of being burnt by fire.");
        register("BlockCanBuildEvent", XMaterial.QUARTZ_BLOCK, "Called when we try to place a block, to see if we can build it here or not.");
        register("BlockCookEvent", XMaterial.COOKED_BEEF, "Called when an ItemStack is successfully cooked in a block.");
        register("BlockDamageEvent", XMaterial.STONE_SWORD, "Called when a block is damaged by a player.");
        register("BlockDispenseArmorEvent", XMaterial.CHAINMAIL_CHESTPLATE, "Called when an equippable item is dispensed from a block and equipped on a nearby entity.");
        register("BlockDispenseEvent", XMaterial.DISPENSER, "Called when an item is dispensed from a block.");
        register("BlockDropItemEvent", XMaterial.LAPIS_LAZULI, "Called if a block broken by a player drops an item.");
        register("BlockExpEvent", XMaterial.EXPERIENCE_BOTTLE, "An event that's called when a block yields experience.");
        register("BlockExplodeEvent", XMaterial.TNT, "Called when a block explodes");
        register("BlockFadeEvent", XMaterial.BIRCH_LEAVES, "Called when a block fades, melts or disappears based on world conditions");
        register("BlockFertilizeEvent", XMaterial.BONE_MEAL, "Called with the block changes resulting from a player fertilizing a given block with bonemeal.");
        register("BlockFormEvent", XMaterial.OBSIDIAN, "Called when a block is formed or spreads based on world conditions.");
        register("BlockFromToEvent", XMaterial.DRAGON_EGG, "Represents events with a source block and a destination block, currently only applies to liquid (lava and water) and teleporting dragon eggs.");
        register("BlockGrowEvent", XMaterial.OAK_SAPLING, "Called when a block grows naturally in the world.");
        register("BlockIgniteEvent", XMaterial.FLINT_AND_STEEL, "Called when a block is ignited.");
        register("BlockMultiPlaceEvent", XMaterial.OAK_SIGN, "Fired when a single block placement action of a player triggers the creation of multiple blocks");
        register("BlockPhysicsEvent", XMaterial.SAND, "Thrown when a block physics check is called.");
        register("BlockPistonEvent", XMaterial.PISTON, "Called when a piston block is triggered");
        register("BlockPistonExtendEvent", XMaterial.STICKY_PISTON, "Called when a piston extends");
        register("BlockPistonRetractEvent", XMaterial.PISTON, "Called when a piston retracts");
        register("BlockPlaceEvent", XMaterial.STONE, "Called when a block is placed by a player.");
        register("BlockRedstoneEvent", XMaterial.REDSTONE_BLOCK, "Called when a redstone current changes");
        register("BlockShearEntityEvent", XMaterial.SHEARS, "Event fired when a dispenser shears a nearby sheep.");
        register("BlockSpreadEvent", XMaterial.VINE, "Called when a block spreads based on world conditions.");
        register("CauldronLevelChangeEvent", XMaterial.CAULDRON, "Called when the level of a cauldron changes");
        register("EntityBlockFormEvent", XMaterial.ENDERMAN_SPAWN_EGG, "Called when a block is formed by entities.");
        register("FluidLevelChangeEvent", XMaterial.LAVA_BUCKET, "Called when the fluid level of a block changes due to changes in adjacent blocks.");
        register("LeavesDecayEvent", XMaterial.OAK_LEAVES, "Called when leaves are decaying naturally.");
        register("MoistureChangeEvent", XMaterial.WATER_BUCKET, "Called when the moisture level of a soil block changes.");
        register("NotePlayEvent", XMaterial.NOTE_BLOCK, "Called when a note block is being played through player interaction or a redstone current.");
        register("SignChangeEvent", XMaterial.OAK_SIGN, "Called when a sign is changed by a player.");
        register("SpongeAbsorbEvent", XMaterial.SPONGE, "Called when a sponge absorbs water from the world.");
        // Enchanting and entity events follow, using spawn eggs and related items as icons where
        // one fits.
        register("EnchantItemEvent", XMaterial.ENCHANTING_TABLE, "Called when an item is enchanted");
        register("AreaEffectCloudApplyEvent", XMaterial.CLOCK, "Called when a lingering potion applies it's effects.");
        register("ArrowBodyCountChangeEvent", XMaterial.OAK_SIGN, "Called when an arrow enters or exists an entity's body.");
        register("BatToggleSleepEvent", XMaterial.BAT_SPAWN_EGG, "Called when a bat attempts to sleep or wake up from its slumber.");
        register("CreatureSpawnEvent", XMaterial.PIG_SPAWN_EGG, "Called when a creature is spawned into a world.");
        register("CreeperPowerEvent", XMaterial.CREEPER_HEAD, "Called when a Creeper is struck by lightning.");
        register("EnderDragonChangePhaseEvent", XMaterial.DRAGON_HEAD, "Called when an EnderDragon switches controller phase.");
        register("EntityAirChangeEvent", XMaterial.GLASS_BOTTLE, "Called when the amount of air an entity has remaining changes.");
        register("EntityBreakDoorEvent", XMaterial.BIRCH_DOOR, "Called when an Entity breaks a door");
        register("EntityBreedEvent", XMaterial.HEART_OF_THE_SEA, "Called when one Entity breeds with another Entity.");
        register("EntityChangeBlockEvent", XMaterial.DIRT, "Called when any Entity changes a block and a more specific event is not available.");
        register("EntityCombustByBlockEvent", XMaterial.NETHERRACK, "Called when a block causes an entity to combust.");
        register("EntityCombustByEntityEvent", XMaterial.NETHERRACK, "Called when an entity causes another entity to combust.");
        register("EntityCombustEvent", XMaterial.NETHERRACK, "Called when an entity combusts.");
        register("EntityDamageByBlockEvent", XMaterial.SAND, "Called when an entity is damaged by a block");
        register("EntityDamageByEntityEvent", XMaterial.DIAMOND_SWORD, "Called when an entity is damaged by an entity");
        register("EntityDamageEvent", XMaterial.IRON_SWORD, "Stores data for damage events");
        register("EntityDeathEvent", XMaterial.ZOMBIE_HEAD, "Thrown whenever a LivingEntity dies");
        register("EntityDropItemEvent", XMaterial.DIAMOND, "Thrown when an entity creates an item drop.");
        register("EntityEnterBlockEvent", XMaterial.SAND, "Called when an Entity enters a block and is stored in that block.");
        register("EntityEnterLoveModeEvent", XMaterial.BREAD, "Called when an entity enters love mode.");
        register("EntityExplodeEvent", XMaterial.TNT, "Called when an entity explodes");
        register("EntityInteractEvent", XMaterial.LEVER, "Called when an entity interacts with an object");
        register("EntityPickupItemEvent", XMaterial.DIAMOND, "Thrown when a entity picks an item up from the ground");
        register("EntityPortalEnterEvent", XMaterial.PURPLE_DYE, "Called when an entity comes into contact with a portal");
        register("EntityPortalEvent", XMaterial.PURPLE_DYE, "Called when a non-player entity is about to teleport because it is in contact with a portal.");
        register("EntityPortalExitEvent", XMaterial.PURPLE_DYE, "Called before an entity exits a portal.");
        register("EntityPoseChangeEvent", XMaterial.ARMOR_STAND, "Called when an entity changes its pose.");
        register("EntityPotionEffectEvent", XMaterial.POTION, "Called when a potion effect is modified on an entity.");
        register("EntityRegainHealthEvent", XMaterial.POTION, "Stores data for health-regain events");
        register("EntityResurrectEvent", XMaterial.TOTEM_OF_UNDYING, "Called when an entity dies and may have the opportunity to be resurrected.");
        register("EntityShootBowEvent", XMaterial.BOW, "Called when a LivingEntity shoots a bow firing an arrow");
        register("EntitySpawnEvent", XMaterial.SPAWNER, "Called when an entity is spawned into a world.");
        register("EntitySpellCastEvent", XMaterial.BLAZE_ROD, "Called when a Spellcaster casts a spell.");
        register("EntityTameEvent", XMaterial.WOLF_SPAWN_EGG, "Thrown when a LivingEntity is tamed");
        register("EntityTargetEvent", XMaterial.ARROW, "Called when a creature targets or untargets another entity");
        register("EntityTargetLivingEntityEvent", XMaterial.ARROW, "Called when an Entity targets a LivingEntity and can only target LivingEntity's.");
        register("EntityTeleportEvent", XMaterial.OAK_SIGN, "Thrown when a non-player entity is teleported from one location to another.");
        register("EntityToggleGlideEvent", XMaterial.ELYTRA, "Sent when an entity's gliding status is toggled with an Elytra.");
        register("EntityToggleSwimEvent", XMaterial.OAK_SIGN, "Sent when an entity's swimming status is toggled.");
        register("EntityTransformEvent", XMaterial.OAK_SIGN, "Called when an entity is about to be replaced by another entity.");
        register("EntityUnleashEvent", XMaterial.LEAD, "Called immediately prior to an entity being unleashed.");
        register("ExpBottleEvent", XMaterial.EXPERIENCE_BOTTLE, "Called when a ThrownExpBottle hits and releases experience.");
        register("ExplosionPrimeEvent", XMaterial.TNT, "Called when an entity has made a decision to explode.");
        register("FireworkExplodeEvent", XMaterial.FIREWORK_ROCKET, "Called when a firework explodes.");
        register("FoodLevelChangeEvent", XMaterial.COOKED_BEEF, "Called when a human entity's food level changes");
        register("HorseJumpEvent", XMaterial.HORSE_SPAWN_EGG, "Called when a horse jumps.");
        register("ItemDespawnEvent", XMaterial.DIAMOND, "This event is called when a Item is removed from the world because it has existed for 5 minutes.");
        register("ItemMergeEvent", XMaterial.DIAMOND, "Called when items are merged together");
        register("ItemSpawnEvent", XMaterial.DIAMOND, "Called when an item is spawned into a world");
        register("LingeringPotionSplashEvent", XMaterial.LINGERING_POTION, "Called when a splash potion hits an area");
        register("PigZapEvent", XMaterial.PIGLIN_SPAWN_EGG, "Stores data for pigs being zapped");
        register("PigZombieAngerEvent", XMaterial.PIGLIN_BRUTE_SPAWN_EGG, "Called when a Pig Zombie is angered by another entity.");
        register("PlayerDeathEvent", XMaterial.PLAYER_HEAD, "Thrown whenever a Player dies");
        register("PlayerLeashEntityEvent", XMaterial.LEAD, "Called immediately prior to a creature being leashed by a player.");
        register("PotionSplashEvent", XMaterial.SPLASH_POTION, "Called when a splash potion hits an area");
        register("ProjectileHitEvent", XMaterial.ARROW, "Called when a projectile hits an object");
        register("ProjectileLaunchEvent", XMaterial.ARROW, "Called when a projectile is launched.");
        register("SheepDyeWoolEvent", XMaterial.BLUE_DYE, "Called when a sheep's wool is dyed");
        register("SheepRegrowWoolEvent", XMaterial.WHITE_WOOL, "Called when a sheep regrows its wool");
        register("SlimeSplitEvent", XMaterial.SLIME_BALL, "Called when a Slime splits into smaller Slimes upon death");
        register("SpawnerSpawnEvent", XMaterial.OAK_SIGN, "Called when an entity is spawned into a world by a spawner.");
        register("StriderTemperatureChangeEvent", XMaterial.STRIDER_SPAWN_EGG, "Called when a Strider's temperature has changed as a result of entering or existing blocks it considers warm.");
        register("VillagerAcquireTradeEvent", XMaterial.VILLAGER_SPAWN_EGG, "Called whenever a villager acquires a new trade.");
        register("VillagerCareerChangeEvent\t ", XMaterial.VILLAGER_SPAWN_EGG, "Called when a villager's career changes");
        register("VillagerReplenishTradeEvent", XMaterial.VILLAGER_SPAWN_EGG, "Called when a villager's trade's maximum uses is increased, due to a player's trade.");
        // Hanging-entity events, then brewing, crafting, furnace and inventory events.
        register("HangingBreakByEntityEvent", XMaterial.ITEM_FRAME, "Triggered when a hanging entity is removed by an entity");
        register("HangingBreakEvent", XMaterial.ITEM_FRAME, "Triggered when a hanging entity is removed");
        register("HangingPlaceEvent", XMaterial.ITEM_FRAME, "Triggered when a hanging entity is created in the world");
        register("BrewEvent", XMaterial.BREWING_STAND, "Called when the brewing of the contents inside the Brewing Stand is complete.");
        register("BrewingStandFuelEvent", XMaterial.BREWING_STAND, "Called when an ItemStack is about to increase the fuel level of a brewing stand.");
        register("CraftItemEvent", XMaterial.CRAFTING_TABLE, "Called when the recipe of an Item is completed inside a crafting matrix.");
        register("FurnaceBurnEvent", XMaterial.COAL, "Called when an ItemStack is successfully burned as fuel in a furnace.");
        register("FurnaceExtractEvent", XMaterial.FURNACE, "This event is called when a player takes items out of the furnace");
        register("FurnaceSmeltEvent", XMaterial.FURNACE, "Called when an ItemStack is successfully smelted in a furnace.");
        register("InventoryClickEvent", XMaterial.OAK_SIGN, "This event is called when a player clicks in an inventory.");
        register("InventoryCloseEvent", XMaterial.OAK_SIGN, "Represents a player related inventory event");
        register("InventoryCreativeEvent", XMaterial.OAK_SIGN, "This event is called when a player in creative mode puts down or picks up an item in their inventory / hotbar and when they drop items from their Inventory while in creative mode.");
        register("InventoryDragEvent", XMaterial.OAK_SIGN, "This event is called when the player drags an item in their cursor across the inventory.");
        register("InventoryInteractEvent", XMaterial.OAK_SIGN, "An abstract base class for events that describe an interaction between a HumanEntity and the contents of an Inventory.");
        register("InventoryMoveItemEvent", XMaterial.OAK_SIGN, "Called when some entity or block (e.g.");
        register("InventoryOpenEvent", XMaterial.OAK_SIGN, "Represents a player related inventory event");
        register("InventoryPickupItemEvent", XMaterial.OAK_SIGN, "Called when a hopper or hopper minecart picks up a dropped item.");
        register("PrepareAnvilEvent", XMaterial.ANVIL, "Called when an item is put in a slot for repair by an anvil.");
        register("PrepareItemCraftEvent\t ", XMaterial.CRAFTING_TABLE, "Called when preparing to craft an item");
        register("PrepareSmithingEvent", XMaterial.SMITHING_TABLE, "Called when an item is put in a slot for upgrade by a Smithing Table.");
        register("TradeSelectEvent", XMaterial.WANDERING_TRADER_SPAWN_EGG, "This event is called whenever a player clicks a new trade on the trades sidebar.");
        // Server and plugin lifecycle events, most shown with the oak sign icon.
        register("BroadcastMessageEvent", XMaterial.OAK_SIGN, "Event triggered for server broadcast messages such as from Server.broadcast(String, String).");
        register("MapInitializeEvent", XMaterial.MAP, "Called when a map is initialized.");
        register("PluginDisableEvent", XMaterial.OAK_SIGN, "Called when a plugin is disabled.");
        register("PluginEnableEvent", XMaterial.OAK_SIGN, "Called when a plugin is enabled.");
        register("RemoteServerCommandEvent", XMaterial.OAK_SIGN, "This event is called when a command is received over RCON.");
        register("ServerCommandEvent", XMaterial.OAK_SIGN, "This event is called when a command is run by a non-player.");
        register("ServerListPingEvent", XMaterial.OAK_SIGN, "Called when a server list ping is coming in.");
        register("ServerLoadEvent", XMaterial.OAK_SIGN, "This event is called when either the server startup or reload has completed.");
        register("ServiceEvent", XMaterial.OAK_SIGN, "An event relating to a registered service.");
        register("ServiceRegisterEvent", XMaterial.OAK_SIGN, "This event is called when a service is registered.");
        register("ServiceUnregisterEvent", XMaterial.OAK_SIGN, "This event is called when a service is unregistered.");
        register("TabCompleteEvent", XMaterial.OAK_SIGN, "Called when a CommandSender of any description (ie: player or console) attempts to tab complete.");
        // Vehicle events, then weather events.
        register("VehicleBlockCollisionEvent", XMaterial.TNT_MINECART, "Raised when a vehicle collides with a block.");
        register("VehicleCollisionEvent", XMaterial.MINECART, "Raised when a vehicle collides.");
        register("VehicleCreateEvent", XMaterial.MINECART, "Raised when a vehicle is created.");
        register("VehicleDamageEvent", XMaterial.TNT_MINECART, "Raised when a vehicle receives damage.");
        register("VehicleDestroyEvent", XMaterial.TNT_MINECART, "Raised when a vehicle is destroyed, which could be caused by either a player or the environment.");
        register("VehicleEnterEvent", XMaterial.CHEST_MINECART, "Raised when an entity enters a vehicle.");
        register("VehicleEntityCollisionEvent", XMaterial.MINECART, "Raised when a vehicle collides with an entity.");
        register("VehicleExitEvent", XMaterial.MINECART, "Raised when a living entity exits a vehicle.");
        register("VehicleMoveEvent", XMaterial.MINECART, "Raised when a vehicle moves.");
        register("VehicleUpdateEvent", XMaterial.MINECART, "Called when a vehicle updates");
        register("LightningStrikeEvent", XMaterial.END_ROD, "Stores data for lightning striking");
        register("ThunderChangeEvent", XMaterial.END_ROD, "Stores data for thunder state changing in a world");
        register("WeatherChangeEvent", XMaterial.END_ROD, "Stores data for weather changing in a world");
        // Chunk and world events close the hand-written list.
        register("ChunkLoadEvent", XMaterial.DIRT, "Called when a chunk is loaded");
        register("ChunkPopulateEvent", XMaterial.GRASS_BLOCK, "Thrown when a new chunk has finished being populated.");
        register("ChunkUnloadEvent", XMaterial.COARSE_DIRT, "Called when a chunk is unloaded");
        register("LootGenerateEvent", XMaterial.GOLD_NUGGET, "Called when a LootTable is generated in the world for an InventoryHolder.");
        register("PortalCreateEvent", XMaterial.PURPLE_DYE, "Called when a portal is created");
        register("SpawnChangeEvent", XMaterial.PLAYER_HEAD, "An event that is called when a world's spawn changes.");
        register("StructureGrowEvent", XMaterial.OAK_SAPLING, "Event that is called when an organic structure attempts to grow (Sapling -> Tree), (Mushroom -> Huge Mushroom), naturally or using bonemeal.");
        register("TimeSkipEvent", XMaterial.CLOCK, "Called when the time skips in a world.");
        register("WorldInitEvent", XMaterial.GRASS_BLOCK, "Called when a World is initializing");
        register("WorldLoadEvent", XMaterial.GRASS_BLOCK, "Called when a World is loaded");
        register("WorldSaveEvent", XMaterial.GRASS_BLOCK, "Called when a World is saved.");
        register("WorldUnloadEvent", XMaterial.GRASS_BLOCK, "Called when a World is unloaded");

        // Must stay after the register calls: the scan adds only classes not already in TYPE_INFO,
        // so running it earlier would fill the map with default entries first, and the register
        // calls would then overwrite them one by one.
        registerHandler();
    }

}
