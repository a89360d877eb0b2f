// Stand-in server (stubs/): an inventory of a size and title.
package stubserver;

import java.util.Arrays;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StubInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public StubInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() { return title; }
    @Override public int getSize() { return items.length; }
    @Override public InventoryHolder getHolder() { return holder; }

    @Override
    public synchronized ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public synchronized void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    @Override
    public synchronized ItemStack[] getContents() {
        return Arrays.copyOf(items, items.length);
    }

    @Override
    public synchronized void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public String toString() {
        return "StubInventory{" + title + ", " + items.length + "}";
    }
}
