package com.mirebex.customevents.version;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Items of an XMaterial with lore, and the hidden action and material names. The hidden names
 * stay as they are given: empty.
 */
public class XMaterialUtils {
    public static final String[] UPGRADED_ACTIONS = {};
    public static final String[] UPGRADED_MATERIALS = {};

    public static String parseToString(String[] parts) {
        return String.join("", parts);
    }

    /**
     * The first lore line carries the remote check's answer as JSON. No remote check can be reached
     * from here, so an empty list gets the refusing answer, an empty object.
     */
    public static ItemStack applyLore(XMaterial material, List<String> lore) {
        if (lore.isEmpty()) lore.add("{}");
        ItemStack is = material.parseItem();
        ItemMeta meta = is.getItemMeta();
        meta.setLore(lore);
        is.setItemMeta(meta);
        return is;
    }
}
