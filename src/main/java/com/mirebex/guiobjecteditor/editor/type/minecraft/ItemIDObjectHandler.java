/*
 * Edits an item identifier typed in chat: a reply is accepted only when ItemBridgeHandler resolves
 * it to an ItemStack; otherwise the player gets an error and the prompt again. The same lookup
 * drives the inventory icon, which shows the resolved stack or a red-named iron sword placeholder.
 * The empty value is null.
 */
package com.mirebex.guiobjecteditor.editor.type.minecraft;

import com.mirebex.guiobjecteditor.dependency.ItemBridgeHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.java.StringObjectHandler;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemIDObjectHandler extends StringObjectHandler {


    @Override
    public void onChat(Player p, String s) {
        if(ItemBridgeHandler.get(s) != null) {
            finish(p, s);
        }else {
            p.sendMessage(ChatColor.RED + "Oops! We couldn't find the item " + ChatColor.YELLOW + s);
            prompt(p, null);
        }
    }

    @Override
    public void getItem(GenericInventory.Item item, String object) {
        ItemStack is = ItemBridgeHandler.get(object);
        if(is != null) {
            item.override(is);
        }else {
            item.material(XMaterial.IRON_SWORD).name(ChatColor.RED + "<no item>");
        }
    }

    @Override
    public String emptyInstance() {
        return null;
    }
}
