// Stand-in for the Bukkit API (stubs/): InventoryHolder.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
