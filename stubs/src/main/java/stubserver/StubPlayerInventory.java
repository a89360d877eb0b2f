// Stand-in server (stubs/): a player's inventory, 41 slots: 0-35 storage (0 is the held slot), 36-39 armour, 40 off hand.
package stubserver;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StubPlayerInventory extends StubInventory implements PlayerInventory {
    public static final int OFF_HAND = 40;

    public StubPlayerInventory(InventoryHolder holder) {
        super(holder, 41, "Inventory");
    }

    private ItemStack orAir(ItemStack s) {
        return s == null ? new ItemStack(Material.AIR) : s;
    }

    @Override public ItemStack getItemInMainHand() { return orAir(getItem(getHeldItemSlot())); }
    @Override public void setItemInMainHand(ItemStack item) { setItem(getHeldItemSlot(), item); }
    @Override public ItemStack getItemInOffHand() { return orAir(getItem(OFF_HAND)); }
    @Override public void setItemInOffHand(ItemStack item) { setItem(OFF_HAND, item); }
    /**
     * Always 0 here; a real player holds whichever hotbar slot from 0 to 8 is selected.
     */
    @Override public int getHeldItemSlot() { return 0; }
}
