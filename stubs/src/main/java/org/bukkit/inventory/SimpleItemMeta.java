// Stand-in for the Bukkit API (stubs/): the one ItemMeta implementation.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

final class SimpleItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private DataContainer data = new DataContainer();

    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { this.displayName = name; }
    @Override public boolean hasDisplayName() { return displayName != null; }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override public boolean hasLore() { return lore != null; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

    boolean isEmpty() {
        return displayName == null && lore == null && data.isEmpty();
    }

    @Override
    public SimpleItemMeta clone() {
        SimpleItemMeta m = new SimpleItemMeta();
        m.displayName = displayName;
        m.lore = lore == null ? null : new ArrayList<>(lore);
        m.data = data.copy();
        return m;
    }

    /** A SimpleItemMeta copy of any ItemMeta. */
    static SimpleItemMeta copyOf(ItemMeta meta) {
        if (meta instanceof SimpleItemMeta) return ((SimpleItemMeta) meta).clone();
        SimpleItemMeta m = new SimpleItemMeta();
        m.setDisplayName(meta.getDisplayName());
        m.setLore(meta.getLore());
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimpleItemMeta)) return false;
        SimpleItemMeta m = (SimpleItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && data.equals(m.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, data);
    }

    @Override
    public String toString() {
        return "ItemMeta{name=" + displayName + ", lore=" + lore + ", data=" + data + "}";
    }
}
