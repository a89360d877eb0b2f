// Stand-in for the Bukkit API (stubs/): PlayerInventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /** Never null: AIR when the hand is empty. */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    /** Never null: AIR when the hand is empty. */
    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);

    int getHeldItemSlot();
}
