/*
 * Acts as a button rather than a value editor: a click only calls GEObjectHandler.pop with true.
 * Its icon is copied from a template item, which is a stone button named "Action" unless withItem
 * replaces it.
 */
package com.mirebex.guiobjecteditor.editor.type.simple;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;

public class ActionObjectHandler extends ObjectHandler<Boolean> {

    private GenericInventory.Item item = new GenericInventory.Item().clearOnMake(false).name("Action").material(XMaterial.STONE_BUTTON);

    public ActionObjectHandler withItem(GenericInventory.Item item) {
        // Cloning means later changes to the caller's item do not alter this template.
        this.item = item.clone().clearOnMake(false);
        return this;
    }

    @Override
    public void getItem(GenericInventory.Item item, Boolean object) {
        item.from(this.item).clearOnMake(false);
    }

    @Override
    public void handle(Player p, Boolean o) {
        GEObjectHandler.pop(p, true);
    }

    @Override
    public Boolean emptyInstance() {
        return false;
    }

}
