/*
 * Builds a paged 54-slot chest view of an object of type T and links each shown item to a click
 * handler through numeric tags. Callers register items with the with… methods. generate then asks
 * each registered callback or ObjectHandler to fill an Item, gives it a click tag from the static
 * onClick table, lays the items out by key and page, and adds back and page buttons. open records
 * the built inventory in openInventories before showing it, handleClick clears that record and
 * runs the tagged handler, and inventoryClose uses the record to schedule GEObjectHandler.pop.
 * Item holds one slot's display data and NBT values until make builds the stack.
 */
package com.mirebex.guiobjecteditor.editor.handler.inventory;

import com.mirebex.guiobjecteditor.Main;
import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.utils.TriConsumer;
import com.mirebex.guiobjecteditor.utils.Util;
import com.cryptomorin.xseries.XMaterial;
import com.mirebex.guiobjecteditor.utils.nbt.SafeNBT;
import com.mirebex.guiobjecteditor.utils.tuple.DoubleTuple;
import com.mirebex.guiobjecteditor.utils.tuple.PentTuple;
import com.mirebex.guiobjecteditor.utils.tuple.QuadTuple;
import com.mirebex.guiobjecteditor.utils.tuple.TripleTuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Requirements:
 * <p>
 * Key value pairs set to index
 * <p>
 * Sub-object items based on conditions
 * <p>
 * Sub-checker items/pages
 * <p>
 * Title
 */
public class GenericInventory<T> implements Listener {

    private Class<T> clazz;
    private BiFunction<Player, T, String> title;

    /**
     * Top-row slot for the delete button; null means generate adds none. deleteItem must be set
     * along with it, as withDelete does.
     */
    private Integer deleteIndex;
    private TriConsumer<Player, T, Item> deleteItem;

    public GenericInventory() {
    }
    
    public GenericInventory(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Keys below zero are top-row slots, stored as Integer.MIN_VALUE plus the slot. Keys from zero
     * up are content positions that generate shifts by the top row and the page.
     */
    private Map<Integer, DoubleTuple<T, TriConsumer<Player, T, Item>>> items = new HashMap<>();

    /**
     * Slots whose item shows a nested value through its ObjectHandler, stored as label, handler,
     * getter and setter.
     */
    private Map<Integer, QuadTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>>> itemInventories = new HashMap<>();
    /**
     * Last tag registered for each index; many registrations use index 0, so that key is
     * overwritten often.
     */
    private Map<Integer, Integer> clickHandlers = new HashMap<>();
    /**
     * Items shown only when the last function returns true for the object; they have no key and
     * are placed after the highest content key.
     */
    private List<PentTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>, Function<T, Boolean>>> conditionedInventories = new ArrayList<>();
    private List<BiFunction<Player, T, Map<Integer, Item>>> generated = new ArrayList<>();
    /**
     * Keyed by the keys of the maps that the generated functions return; a matching entry gives
     * that generated item a push handler.
     */
    private Map<Integer, TripleTuple<ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>>> generatedInventories = new HashMap<>();

    /**
     * Set once a content key of 54 or more is registered through with or withUnconstrained;
     * together with forceTopRow it decides whether the first row is reserved.
     */
    private boolean hasPages = false;
    /**
     * Highest content key registered through with or withUnconstrained; generated and conditioned
     * items do not raise it.
     */
    private int maxIndex = 0;
    private boolean forceTopRow = true;
    private boolean hasBack = true;

    /**
     * Shared by all instances and keyed by click tag; Item.make writes the tag into the stack's
     * NBT under GEObjectHandler.NBT_CLICK_HANDLER.
     */
    private static Map<Integer, BiConsumer<Player, Object>> onClick = new HashMap<>();
    /**
     * The inventory last opened through open for each player; inventoryClose compares against it.
     */
    static final Map<UUID, Inventory> openInventories = new HashMap<>();

    public GenericInventory<T> with(int index, TriConsumer<Player, T, Item> i, T val) {
        items.put(index, new DoubleTuple<T, TriConsumer<Player, T, Item>>(val, i));
        // A key of 54 or more cannot fit on a single page, so paging is turned on; for example,
        // key 60 lands on page 1.
        if (index >= 54) hasPages = true;
        if (index > maxIndex) maxIndex = index;
        return this;
    }

    public GenericInventory<T> withName(BiFunction<Player, T, String> title) {
        this.title = title;
        return this;
    }

    public int CONDITIONED_INDEX = Integer.MIN_VALUE;

    public GenericInventory<T> withTop(int index, TriConsumer<Player, T, Item> i, T val) {
        // Offsetting from Integer.MIN_VALUE keeps top-row keys negative, so generate places them
        // at the slot directly, without the page offset. For example, index 4 is stored as
        // MIN_VALUE + 4 and shown in slot 4.
        items.put(Integer.MIN_VALUE + index, new DoubleTuple<T, TriConsumer<Player, T, Item>>(val, i));
        return this;
    }

    public GenericInventory<T> withDelete(int index, TriConsumer<Player, T, Item> i) {
        deleteIndex = index;
        deleteItem = i;
        return this;
    }


    public <A> GenericInventory<T> withConditioned(ObjectHandler<A> inv, Function<T, A> get, BiConsumer<T, A> set, String name, Function<T, Boolean> condition) {
        conditionedInventories.add(new PentTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>, Function<T, Boolean>>(name, inv, get, set, condition));
        return this;
    }

    public GenericInventory<T> withGenerated(BiFunction<Player, T, Map<Integer, Item>> func) {
        generated.add(func);
        return this;
    }

    public <A> GenericInventory<T> withGeneratedClickHandler(int index, ObjectHandler<A> inv, Function<T, A> get, BiConsumer<T, A> set) {
        generatedInventories.put(index, new TripleTuple<ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>>(inv, (Function) get, (BiConsumer<?, ?>) set));
        return this;
    }

    public <A> GenericInventory<T> with(int index, ObjectHandler<A> inv, Function<T, A> get, BiConsumer<T, A> set, String name) {
        return withUnconstrained(index, inv, get, set, name);
    }

    public <A> GenericInventory<T> withTop(int index, ObjectHandler<A> inv, Function<T, A> get, BiConsumer<T, A> set, String name) {
        return withUnconstrained(Integer.MIN_VALUE + index, inv, get, set, name);
    }

    public GenericInventory<T> withUnconstrained(int index, ObjectHandler<?> inv, Function<T, ?> get, BiConsumer<T, ?> set, String name) {
        // generate calls the handler, getter and setter without checks, so nulls are rejected here
        // at registration.
        Objects.requireNonNull(inv);
        Objects.requireNonNull(get);
        Objects.requireNonNull(set);
        Objects.requireNonNull(name);
        itemInventories.put(index, new QuadTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>>(name, (ObjectHandler) inv, get, (BiConsumer<?, ?>) set));
        if (index >= 54) hasPages = true;
        if (index > maxIndex) maxIndex = index;
        return this;
    }

    public GenericInventory<T> withConstantTopRow(boolean b) {
        this.forceTopRow = b;
        return this;
    }

    public static void handleClick(int clickTag, Player p, Object o) {
        // The record is removed before the handler runs, so closing this inventory no longer
        // matches in inventoryClose and schedules no pop. A handler that opens another inventory
        // sets a new record.
        openInventories.remove(p.getUniqueId());
        onClick.get(clickTag).accept(p, o);
    }

    private static int lastClickTag = 1;

    /**
     * Tags start at 2 because the counter is pre-incremented from 1. Tag 0 means no handler. Each
     * call registers a new tag, so every generate adds fresh entries to onClick; the next generate
     * for the same player drops them again.
     */
    public int onClickReturningTag(int index, BiConsumer<Player, T> handler) {
        lastClickTag += 1;
        int tag = lastClickTag;
        // The handler gets the object as Object and casts it back to T; the caller of handleClick
        // chooses that object.
        onClick.put(tag, (p, c) -> {
            handler.accept(p, (T) c);
        });
        clickHandlers.put(index, tag);
        return tag;
    }

    private String name = "";

    public GenericInventory<T> withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Builds a standalone item for a nested value. The handler fills it, its name moves to the
     * first lore line with the rest of the lore in loreColor, the given name becomes the title,
     * and a click pushes the value with its setter.
     */
    public <A> Item generateInventoryItem(ObjectHandler<A> oi, A value, String name, BiConsumer<T, A> set) {
        Item i = new Item();

        oi.getItem(i, value);
        // For example, a handler name of "5" with lore "units" gives lore "5", a newline,
        // loreColor, then "units"; with no lore it is just "5".
        i.lore = i.lore == null ? i.name : i.name + ("\n" + i.loreColor + i.lore);
        i.name = name;
        i.clickTag = onClickReturningTag(0, (p, c) -> GEObjectHandler.push(p, value, oi, (BiConsumer) set));
        return i;
    }

    private static Map<UUID, Integer> currentPage = new HashMap<>();
    /**
     * The first and last click tag registered by each player's last generate.
     */
    private static Map<UUID, int[]> generatedTags = new HashMap<>();

    public Inventory generate(Player p, T o, int page) {
        // Recorded so update can reopen the same page.
        currentPage.put(p.getUniqueId(), page);
        // The items of the player's previous inventory can no longer be clicked, so their
        // handlers are dropped.
        int[] old = generatedTags.get(p.getUniqueId());
        if (old != null) for (int t = old[0]; t <= old[1]; t++) onClick.remove(t);
        // Tags registered from here to the end of this call make up the range stored in
        // generatedTags.
        int firstTag = lastClickTag + 1;
        int size = 54;
        // Each page after the first starts 45 content keys later; for example, page 2 shows keys
        // 90 to 134 when a top row is reserved.
        int offset = page * 45; // Account for top row;

        Map<Integer, Item> toSet = new HashMap<>();
        List<Item> toAdd = new ArrayList<>();

        for (Map.Entry<Integer, DoubleTuple<T, TriConsumer<Player, T, Item>>> e : items.entrySet()) {
            Item item = new Item();
            e.getValue().val2().accept(p, o, item);
            // A callback that set no tag gets one that pops with the registered value, so every
            // listed item has a handler.
            if (item.clickTag == 0) {
                item.clickTag = onClickReturningTag(e.getKey(), (pl, k) -> GEObjectHandler.pop(pl, e.getValue().val1()));
            }
            toSet.put(e.getKey(), item);
        }

        for (Map.Entry<Integer, QuadTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>>> e : itemInventories.entrySet()) {
            QuadTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>> dt = e.getValue();
            Object oiv = null;
            // A getter that throws NullPointerException is treated as a missing value and replaced
            // by the handler's empty instance.
            try {
                oiv = dt.val3().apply(o);
            } catch (NullPointerException ignore) {
                oiv = dt.val2().emptyInstance();
            }
            final Object oivFinal = oiv;
            ObjectHandler<Object> oi = (ObjectHandler<Object>) dt.val2();
            Item objectItem = new Item();

            oi.getItem(objectItem, oiv);
            // The handler's name moves into the first lore line and the registered label becomes
            // the title; unlike generateInventoryItem, no loreColor is added.
            objectItem.lore = objectItem.lore == null ? objectItem.name : objectItem.name + "\n" + objectItem.lore;
            objectItem.name = dt.val1();
            // The click pushes the value read during this generate, not a fresh read at click
            // time.
            objectItem.clickTag = onClickReturningTag(e.getKey(), (pl, k) -> GEObjectHandler.push(pl, oivFinal, oi, (BiConsumer<Object, Object>) dt.val4()));
            toSet.put(e.getKey(), objectItem);
        }

        for (PentTuple<String, ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>, Function<T, Boolean>> dt : conditionedInventories) {
            if (!dt.val5().apply(o)) continue;

            Object oiv = dt.val3().apply(o);
            ObjectHandler<Object> oi = (ObjectHandler<Object>) dt.val2();
            Item objectItem = new Item();

            oi.getItem(objectItem, oiv);
            objectItem.lore = objectItem.lore == null ? objectItem.name : objectItem.name + "\n" + objectItem.lore;
            objectItem.name = dt.val1();
            // Unlike the keyed items, this handler reads the value again from the clicked object k
            // when the click happens.
            objectItem.clickTag = onClickReturningTag(0, (pl, k) -> GEObjectHandler.push(pl, dt.val3().apply(k), oi, (BiConsumer<Object, Object>) dt.val4()));

            toAdd.add(objectItem);
        }

        for (BiFunction<Player, T, Map<Integer, Item>> func : generated) {
            Map<Integer, Item> items = func.apply(p, o);
            for (Map.Entry<Integer, Item> i : items.entrySet()) {
                // Generated items with neither a stack nor an override are skipped. A generated
                // key replaces any item put under the same key by the loops above.
                if (i != null && i.getValue() != null && !i.getValue().isEmpty()) {
                    TripleTuple<ObjectHandler<?>, Function<T, ?>, BiConsumer<?, ?>> dt = generatedInventories.get(i.getKey());
                    if (dt != null) {
                        ObjectHandler<Object> oi = (ObjectHandler<Object>) dt.val1();
                        i.getValue().clickTag = onClickReturningTag(0, (pl, k) -> GEObjectHandler.push(pl, dt.val2().apply(k), oi, (BiConsumer<Object, Object>) dt.val3()));
                    }
                    toSet.put(i.getKey(), i.getValue());
                }
            }
        }

        // Row 0 is reserved for navigation when a constant top row is wanted or pages exist;
        // content then starts at slot 9.
        int innerOffset = forceTopRow || hasPages ? 9 : 0;

        int maxUsed = 0;
        int toSetMax = 0;
        boolean overflowed = false;

        String pages = "";
        // Each page holds 45 content keys. For example, a highest key of 100 gives 100/45 + 1 = 3
        // pages.
        int maxSetKey = toSet.size() > 0 ? Collections.max(toSet.keySet()) : 0;

        if (maxSetKey > size || page > 0) {
            pages = " (" + (page + 1) + "/" + (maxSetKey / 45 + 1) + ")";
        }

        String baseTitle = title == null ? (name == null ? "Object" : name) : title.apply(p, o);
        Inventory inv = Bukkit.createInventory(null, size, baseTitle + ChatColor.DARK_GRAY + pages);

        if(deleteIndex!=null){
            Item itm = new Item();
            deleteItem.accept(p, o, itm);
            itm.click(onClickReturningTag(0, (pl, k) -> GEObjectHandler.pop(pl, GEObjectHandler.DELETE)));
            // Put in after all other items, so it replaces any top-row item at the same slot.
            toSet.put(Integer.MIN_VALUE+deleteIndex, itm);
        }

        for (Integer i : toSet.keySet()) {
            // Negative keys come from withTop and withDelete.
            if (i < 0) {
                int idx = i - Integer.MIN_VALUE;
                ItemStack is = toSet.get(i).make();
                inv.setItem(idx, is);
            } else {
                // Example with a top row on page 1 (offset 45): key 50 goes to slot 50 + 9 - 45 =
                // 14. Key 100 gives 64 and marks the page overflowed. Key 30 gives -6, belongs to
                // an earlier page and is skipped.
                int idx = i + innerOffset - offset;
                // toSetMax tracks the highest content key over all pages, not just this one, so
                // conditioned items follow every keyed item.
                if(i>toSetMax)toSetMax = i;
                if (idx >= 54) {
                    overflowed = true;
                } else if (idx >= innerOffset) {
                    ItemStack is = toSet.get(i).make();
                    inv.setItem(idx, is);
                    if (idx > maxUsed) maxUsed = idx;
                }
            }
        }

        // Conditioned items are placed right after the highest indexed item
        for (int n = toSetMax + 1; n < toSetMax + 1 + toAdd.size(); n++) {
            // With content keys up to 10, two conditioned items take keys 11 and 12 and go through
            // the same slot and overflow checks.
            int idx = n + innerOffset - offset;
            if (idx >= 54) {
                overflowed = true;
            } else if (idx >= innerOffset) {
                ItemStack is = toAdd.get(n - toSetMax - 1).make();
                inv.setItem(idx, is);
            }
        }

        // One Item is reused for every button. make clears it after each build because clearOnMake
        // defaults to true, so each button sets its fields again.
        Item navItem = new Item();

        if (forceTopRow && hasBack) {
            // Set after the content loop, so it replaces any top-row item in slot 0.
            navItem.clickTag = onClickReturningTag(0, GEObjectHandler::pop);
            navItem.name(ChatColor.RED + "< Go Back");
            navItem.material(XMaterial.RED_WOOL);
            inv.setItem(0, navItem.make());
        }

        if ((hasPages || overflowed)) {
            // The button shows if more pages follow by maxIndex or if something did not fit on
            // this page. Key maxIndex is on page maxIndex/45, counted from 0.
            if (maxIndex / 45 > page || overflowed) {
                int itemIndex = 8;
                navItem.material(XMaterial.BLUE_STAINED_GLASS_PANE);
                // The lambda opens the next page for the captured player p with the clicked object
                // k.
                navItem.clickTag = onClickReturningTag(itemIndex, (pl, k) -> open(p, k, page + 1));
                navItem.name(ChatColor.BLUE + "Next Page");
                inv.setItem(itemIndex, navItem.make());
            }
        }

        if (page > 0) {
            int itemIndex = 7;
            navItem.material(XMaterial.PURPLE_STAINED_GLASS_PANE);
            navItem.clickTag = onClickReturningTag(itemIndex, (pl, k) -> open(p, k, page - 1));
            navItem.name(ChatColor.LIGHT_PURPLE + "Previous Page");
            inv.setItem(itemIndex, navItem.make());
        }

        // Saved last so that the next generate for this player drops every tag registered from
        // firstTag up to here, including the navigation buttons.
        generatedTags.put(p.getUniqueId(), new int[]{firstTag, lastClickTag});
        return inv;
    }

    public void open(Player p, T o) {
        open(p, o, 0);
    }

    public void open(Player p, T o, int page) {
        // The new inventory is recorded before openInventory, so a close event fired for the
        // previous inventory does not match it.
        Inventory inv = generate(p, o, page);
        openInventories.put(p.getUniqueId(), inv);
        p.openInventory(inv);
    }

    public void update(Player p, T o) {
        // Uses the page stored by this player's last generate, or the first page if none was
        // stored.
        open(p, o, currentPage.getOrDefault(p.getUniqueId(), 0));
    }


    /**
     * Mutable description of one slot; the callbacks fill its fields and make reads them.
     */
    public static class Item implements Cloneable {

        /**
         * When true, make resets the Item after building it, so an Item built twice must be filled
         * again in between.
         */
        public boolean clearOnMake = true;
        public String name;
        public ItemStack item;
        public ItemStack override;
        public ChatColor loreColor;
        public String lore;
        /**
         * Shown in gray above the rest of the lore, with a dark gray dash line between them when
         * other lore exists.
         */
        public String loreFirstLine;
        /**
         * 0 means no handler; generate treats 0 as unset and assigns a tag.
         */
        private int clickTag;
        private String confirm;
        public Map<String, Object> data = new LinkedHashMap<>();

        @Override
        public Item clone() {
            return new Item().from(this);
        }

        /**
         * Copies every field; the stacks are shared by reference and only the data map is copied.
         */
        public Item from(Item o) {
            this.name = o.name;
            this.item = o.item;
            this.loreFirstLine = o.loreFirstLine;
            this.loreColor = o.loreColor;
            this.lore = o.lore;
            this.clickTag = o.clickTag;
            this.data = new LinkedHashMap<>(o.data);
            this.confirm = o.confirm;
            this.override = o.override;
            this.clearOnMake = o.clearOnMake;
            return this;
        }

        public Item clear() {
            this.name = null;
            this.item = null;
            this.loreColor = null;
            this.lore = null;
            this.clickTag = 0;
            this.loreFirstLine = null;
            this.confirm = null;
            this.override = null;
            this.data.clear();
            return this;
        }

        /**
         * An empty Item makes no stack in make, and generate skips it when it comes from a
         * generated map.
         */
        public boolean isEmpty() {
            return (this.item == null && this.override == null);
        }

        public Item name(String name) {
            this.name = name;
            return this;
        }

        public Item confirm(String c) {
            this.confirm = c;
            return this;
        }

        public Item clearOnMake(boolean b) {
            this.clearOnMake = b;
            return this;
        }

        public Item material(XMaterial material) {
            // When the material is not available on the server, XMaterial.or falls back to
            // DARK_OAK_SIGN.
            this.item = material.or(XMaterial.DARK_OAK_SIGN).parseItem();
            return this;
        }

        public Item material(Material material) {
            this.item = new ItemStack(material);
            return this;
        }

        public Item item(ItemStack item) {
            this.item = item.clone();
            // Fields read before an exception keep their new values. For example, a stack with a
            // display name but no lore sets name, then String.join fails on the null list and lore
            // stays unchanged.
            try {
                ItemMeta im = this.item.getItemMeta();
                this.name = im.getDisplayName();
                this.lore = String.join("\n", im.getLore());
            } catch (Exception ignore) {
            }

            return this;
        }

        public Item override(ItemStack item) {
            this.override = item.clone();
            return this;
        }

        public Item click(int tag) {
            this.clickTag = tag;
            return this;
        }

        public Item lore(String lore) {
            return lore(ChatColor.GRAY, lore);
        }

        public Item lore(ChatColor color, String lore) {
            this.loreColor = color;
            // Codes written with & are turned into chat color codes.
            this.lore = lore == null ? null : ChatColor.translateAlternateColorCodes('&', lore);
            return this;
        }

        public Item data(String k, Object v) {
            this.data.put(k, v);
            return this;
        }

        public ItemStack make() {
            // Data entries become extra lore lines such as "level: 3" after any existing lore.
            // This runs before the empty check, so it changes lore even when no stack is built.
            if (!data.isEmpty()) {
                if (lore == null) lore = "";
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    lore += (lore.isEmpty() ? "" : "\n") + e.getKey() + ": " + e.getValue();
                }
            }

            // Returns null for an empty Item; setItem takes null as an empty slot.
            if (this.isEmpty()) return null;
            SafeNBT nbt = new SafeNBT();
            // Every built stack carries the handled marker and its click tag in NBT, with 0 when
            // no handler was set.
            nbt.setInt(GEObjectHandler.NBT_IS_HANDLED, 1);
            nbt.setInt(GEObjectHandler.NBT_CLICK_HANDLER, this.clickTag);

            if (this.confirm != null) {
                nbt.setString(GEObjectHandler.NBT_REQUIRES_CONFIRMATION, this.confirm);
            }

            // An override stack gets only the NBT added; name, lore and loreFirstLine are ignored.
            if (this.override != null) {
                ItemStack is = nbt.apply(this.override);
                if (this.clearOnMake) this.clear();
                return is;
            }

            // The lore goes through Util.splitPreservingWordsAndColorCodes with a width of 24
            // before the stack is built.
            ItemStack is = Util.newStack(this.item, this.name, this.loreColor, Util.splitPreservingWordsAndColorCodes(this.lore, 24, this.loreColor), nbt);
            if (loreFirstLine != null) {
                ItemMeta im = is.getItemMeta();
                List<String> s = im.getLore();

                // oldSize is taken before the insert, so the dash separator is added only when
                // other lore lines exist.
                int oldSize = s == null ? 0 : s.size();
                if (s == null) s = new ArrayList<>();
                s.add(0, ChatColor.GRAY + loreFirstLine);
                if (oldSize > 0) s.add(1, ChatColor.DARK_GRAY + "\u2014");
                im.setLore(s);
                is.setItemMeta(im);
            }
            if (this.clearOnMake) this.clear();
            return is;
        }
    }

    @EventHandler
    public void inventoryClose(InventoryCloseEvent e) {
        Inventory inv = e.getInventory();
        HumanEntity he = e.getPlayer();
        // Only the inventory recorded by open counts. After handleClick has removed the record, or
        // once another inventory has been recorded, closing does nothing here.
        if (he instanceof Player && Objects.equals(inv, openInventories.get(he.getUniqueId()))) {
            // pop runs one tick later rather than inside the close event.
            Main.that.getServer().getScheduler().runTaskLater(Main.that, () -> GEObjectHandler.pop((Player) he), 1L);
        }
    }


}
