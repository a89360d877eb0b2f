/*
 * Chat editor for text fields. Every typed line is accepted unchanged as the new value, and an
 * optional custom prompt replaces the inherited prompt.
 */
package com.mirebex.guiobjecteditor.editor.type.java;

import com.mirebex.guiobjecteditor.editor.handler.ObjectChat;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.cryptomorin.xseries.XMaterial;

import java.util.function.BiConsumer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class StringObjectHandler extends ObjectChat<String> {

    private BiConsumer<Player, String> prompt;
    public StringObjectHandler() {}

    /**
     * Manually sets the prompt
     * @param prompt the prompt
     * @return us
     */
    public StringObjectHandler withPrompt(BiConsumer<Player, String> prompt) {
        this.prompt = prompt;
        return this;
    }

    @Override
    public void getItem(GenericInventory.Item item, String object) {
        // The '&' color codes are translated only for display, so "&aHi" shows as a green "Hi"
        // while the stored string keeps the code.
        item.name(object == null ? null : ChatColor.translateAlternateColorCodes('&', object));
        item.material(XMaterial.BLUE_STAINED_GLASS_PANE);

    }

    @Override
    public String emptyInstance() {
        return "";
    }

    @Override
    public void onChat(Player p, String s) {
        finish(p, s); //go to the next!
    }

    @Override
    public void prompt(Player p, String o) {
        // When a custom prompt is set, it fully replaces the inherited prompt behaviour.
        if(prompt != null) prompt.accept(p, o);
        else super.prompt(p, o);
    }
}
