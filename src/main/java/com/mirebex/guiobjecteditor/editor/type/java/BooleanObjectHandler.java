package com.mirebex.guiobjecteditor.editor.type.java;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Basically a flag. Turn on/off whatever
 */
public class BooleanObjectHandler extends ObjectHandler<Boolean> {

    //default items we can edit. redstone for false, glowstone dust for true
    private static final GenericInventory.Item FALSE_DEFAULT = new GenericInventory.Item().name(ChatColor.RED + "False").material(XMaterial.REDSTONE).lore(ChatColor.GRAY, ChatColor.ITALIC.toString() + "(click to toggle)").clearOnMake(false);
    /**
     * Both defaults are shared by every handler that never calls withFalse or withTrue, so
     * changing one of these items changes all of them.
     */
    private static final GenericInventory.Item TRUE_DEFAULT = new GenericInventory.Item().name(ChatColor.GREEN + "True").material(XMaterial.GLOWSTONE_DUST).lore(ChatColor.GRAY, ChatColor.ITALIC.toString() + "(click to toggle)").clearOnMake(false);

    private GenericInventory.Item falseItem = FALSE_DEFAULT;
    private GenericInventory.Item trueItem = TRUE_DEFAULT;

    /**
     * Changes how the false item looks like when we get this (only for when this bool is false)
     * @param falseItem the new item
     * @return us
     */
    public BooleanObjectHandler withFalse(GenericInventory.Item falseItem){
        this.falseItem = falseItem;
        // The item passed in is modified in place, so a caller that reuses it elsewhere sees
        // clearOnMake set to false there too.
        this.falseItem.clearOnMake = false;
        return this;
    }

    /**
     * Changes how the true item looks like when we get this (only for when this bool is true)
     * @param trueItem the new item
     * @return us
     */
    public BooleanObjectHandler withTrue(GenericInventory.Item trueItem){
        this.trueItem = trueItem;
        this.trueItem.clearOnMake = false;
        return this;
    }

    @Override
    public void getItem(GenericInventory.Item item, Boolean object) {
        // Null counts as false here, so a missing value shows the false item.
        item.from(parse(object)?trueItem:falseItem);

    }

    @Override
    public void handle(Player p, Boolean o) {
        // Pops with the inverted value, so a single click toggles the flag and returns to the
        // previous screen.
        GEObjectHandler.pop(p, !parse(o));
    }

    private boolean parse(Boolean b){
        // Identity check against Boolean.TRUE, so null is false. A Boolean made with new
        // Boolean(true) would also read as false.
        return b == Boolean.TRUE;
    }

    @Override
    public Boolean emptyInstance() {
        return Boolean.FALSE;
    }
}
