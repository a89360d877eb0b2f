// Stand-in for the Bukkit API (stubs/): InventoryClickEvent (a click on one slot of the open inventory).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final HumanEntity whoClicked;
    private final int slot;
    private ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int slot, ItemStack current) {
        super(inventory);
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.current = current;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public int getSlot() { return slot; }
    public int getRawSlot() { return slot; }
    public Inventory getClickedInventory() { return inventory; }
    public ItemStack getCurrentItem() { return current; }
    public void setCurrentItem(ItemStack item) { this.current = item; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
