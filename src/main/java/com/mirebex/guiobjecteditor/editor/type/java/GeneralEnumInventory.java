package com.mirebex.guiobjecteditor.editor.type.java;

import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.handler.inventory.ObjectInventory;
import com.cryptomorin.xseries.XMaterial;

import java.util.Objects;

import org.bukkit.ChatColor;

/**
 * Handles an inventory with all possibilities of an enum
 * @param <T> the enum
 */
public abstract class GeneralEnumInventory<T> extends ObjectInventory<T> {


    public GeneralEnumInventory(){}

    /**
     * Gets the name of the inventory
     * @return the name of the inventory
     */
    public String getInventoryName(){
        return "Enum";
    }

    @Override
    public void getItem(GenericInventory.Item item, T object) {
        // Null means nothing has been chosen yet, so a placeholder is shown instead of
        // stringValue(null).
        if(object == null){
            item.name(ChatColor.LIGHT_PURPLE + "Click to Set");
            item.material(XMaterial.ITEM_FRAME);
            return;
        }
        item.name(ChatColor.LIGHT_PURPLE + stringValue(object));
        item.material(XMaterial.PURPLE_STAINED_GLASS_PANE);
    }

    @Override
    public GenericInventory<T> generate() {
        GenericInventory<T> gi = new GenericInventory<>();
        gi.withName(getInventoryName());

        generateTopRow(gi);

        //add the elements of the enum
        int n = 0;
        for (T v : values()) {
            // Each enum value gets its own slot, numbered from 0 in the order returned by
            // values(). The prompt is put above any lore that getItem already set.
            gi.with(n, (p, curr, item) -> {
                getItem(item, v);
                String add = ChatColor.DARK_GRAY + ChatColor.ITALIC.toString() + "(click to set)";
                // Lore lines are separated by "\n", so the prompt becomes the first line.
                if(item.lore == null) item.lore = add;
                else item.lore = add + "\n" + item.lore;
            }, v);
            n++;
        }
        return gi;
    }

    @Override
    public String stringValue(T o) {
        return Objects.toString(o);
    }

    /**
     * Gets all the possible values from the enum
     * @return the possible values
     */
    public abstract T[] values();
}
