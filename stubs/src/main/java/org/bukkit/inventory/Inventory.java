// Stand-in for the Bukkit API (stubs/): Inventory.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    /** The stack in the slot, or null when empty. */
    ItemStack getItem(int index);

    /** Stores a clone; null or AIR empties the slot. */
    void setItem(int index, ItemStack item);

    ItemStack[] getContents();

    void clear();

    InventoryHolder getHolder();
}
