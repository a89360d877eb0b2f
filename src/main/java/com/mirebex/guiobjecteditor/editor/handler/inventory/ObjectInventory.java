/*
 * Base for ObjectHandlers that edit a value through a GenericInventory. handle builds the
 * inventory once with generate and opens it on its first page, and generateTopRow adds a back item
 * and a current-value item to the top row.
 */
package com.mirebex.guiobjecteditor.editor.handler.inventory;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public abstract class ObjectInventory<T> extends ObjectHandler<T> {

    private GenericInventory<T> inv;

    public abstract GenericInventory<T> generate();

    public void generateTopRow(GenericInventory<T> gi) {
        gi.withTop(0, (p, curr, item) -> {
            item.material(XMaterial.RED_STAINED_GLASS);
            item.name(ChatColor.RED + "Back");
        }, null);

        gi.withTop(4, (p, curr, item) -> {
            this.getItem(item, curr);

            // The hint follows the lore that getItem leaves, if any.
            item.lore = (item.lore == null ? "" : item.lore + "\n")+ChatColor.DARK_GRAY+ChatColor.ITALIC.toString()+"(current value)";

        }, null);
    }

    @Override
    public void handle(Player p, T o) {
        // Built on the first handle call and reused afterwards, so generate runs once per handler.
        if (inv == null) {
            inv = this.generate();
        }
        inv.open(p, o);
    }
}
