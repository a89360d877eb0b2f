// Stand-in for the Bukkit API (stubs/): ItemStack (type, amount and an item meta that is always copied).
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private SimpleItemMeta meta; // null while the meta is empty

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = Objects.requireNonNull(type, "type"); }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /** A copy of the meta; null only for AIR. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta == null ? new SimpleItemMeta() : meta.clone();
    }

    /** Stores a copy; null removes the meta. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        SimpleItemMeta m = SimpleItemMeta.copyOf(itemMeta);
        meta = m.isEmpty() ? null : m;
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** Same type and equal meta; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && Objects.equals(other.meta, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack s = new ItemStack(type, amount);
        s.meta = meta == null ? null : meta.clone();
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }
}
