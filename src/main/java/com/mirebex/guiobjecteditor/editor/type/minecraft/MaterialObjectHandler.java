/*
 * Edits a Bukkit Material through chat. A reply of "set" or "save", in any case, takes the type of
 * the item in the player's hand; any other reply goes to Material.matchMaterial. Either path
 * finishes with the material, or sends an error and prompts again. The icon shows the chosen
 * material by name, or an iron pickaxe reading "Click to Set" while the value is null.
 */
package com.mirebex.guiobjecteditor.editor.type.minecraft;

import com.mirebex.guiobjecteditor.editor.handler.ObjectChat;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MaterialObjectHandler extends ObjectChat<Material> {

    @Override
    public void onChat(Player p, String s) {
        if(s.equalsIgnoreCase("set") || s.equalsIgnoreCase("save")) {
            ItemStack is = p.getItemInHand();
            // Air counts as an empty hand, so an empty hand never sets the value to AIR.
            if(is != null && is.getType() != Material.AIR) {
                finish(p, is.getType());
            }else {
                p.sendMessage(ChatColor.RED + "Oops! It looks like you aren't holding anything in your hand");
                prompt(p, null);
            }
            // Returning here keeps the keyword from also being tried as a material name.
            return;
        }
        Material m = null;
        try {
            m = Material.matchMaterial(s);
        }catch(Exception ignored) {}

        if(m != null) {
            finish(p, m);
        }else {
            p.sendMessage(ChatColor.RED + "Oops! We couldn't find the Minecraft material " + ChatColor.YELLOW + s + ChatColor.RED + ". You could also hold an item in your hand and type 'set'");
            prompt(p, null);
        }
    }

    @Override
    public void getItem(GenericInventory.Item item, Material object) {
        if(object == null) {
            item.material(XMaterial.IRON_PICKAXE);
            item.name(ChatColor.GOLD + "Click to Set");
        }else {
            item.material(object);
            item.name(object.name());
        }
    }

    @Override
    public Material emptyInstance() {
        return null;
    }

    @Override
    public void prompt(Player p, Material o) {
        p.sendMessage(ChatColor.GREEN + "Type the name of the material, or hold an item in your hand and type 'set' " + ChatColor.GRAY + ChatColor.ITALIC.toString() + "(current value: " + o + ")");
    }
}
