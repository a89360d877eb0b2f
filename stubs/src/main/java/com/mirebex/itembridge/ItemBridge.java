// Stand-in for the ItemBridge plug-in (stubs/): only the "minecraft" namespace, mapped to Material names.
package com.mirebex.itembridge;

import java.util.Locale;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class ItemBridge {
    private ItemBridge() {
    }

    private static Material material(ItemBridgeKey key) {
        return "minecraft".equals(key.getNamespace()) ? Material.matchMaterial(key.getItem()) : null;
    }

    private static ItemBridgeKey key(Material m) {
        return new ItemBridgeKey("minecraft", m.name().toLowerCase(Locale.ROOT));
    }

    /** "minecraft:stone" (or "stone") gives a STONE stack; null when unknown. */
    public static ItemStack getItemStack(String key) {
        if (key == null) return null;
        Material m = material(ItemBridgeKey.parse(key));
        return m == null ? null : new ItemStack(m);
    }

    public static ItemBridgeKey getItemKey(ItemStack stack) {
        return stack == null ? null : key(stack.getType());
    }

    public static boolean isItemStack(ItemStack stack, String namespace, String item) {
        return stack != null && key(stack.getType()).equals(new ItemBridgeKey(namespace, item));
    }

    /** Sets the block to the key's material; false when the key is unknown. */
    public static boolean setBlock(Location location, String key) {
        Material m = key == null ? null : material(ItemBridgeKey.parse(key));
        if (m == null) return false;
        location.getBlock().setType(m);
        return true;
    }

    public static ItemBridgeKey getBlock(Location location) {
        return key(location.getBlock().getType());
    }
}
