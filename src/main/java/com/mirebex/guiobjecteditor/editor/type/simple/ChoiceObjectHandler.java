/*
 * Cycles a string setting through a fixed list of options registered with with(), each tied to an
 * ItemStack icon. Lookups ignore case through lowercased keys, but the value handed back is the
 * one registered with its original casing. A click pops the editor with the next option.
 */
package com.mirebex.guiobjecteditor.editor.type.simple;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ChoiceObjectHandler extends ObjectHandler<String> {

    /**
     * options and optionsCased must stay index-aligned, because handle finds an index in the first
     * and reads the second.
     */
    private List<String> options = new ArrayList<>();
    private List<String> optionsCased = new ArrayList<>();
    private Map<String, ItemStack> map = new LinkedHashMap<>();

    public ChoiceObjectHandler with(String value, ItemStack is) {
        options.add(value.toLowerCase());
        optionsCased.add(value);
        map.put(value.toLowerCase(), is);
        return this;
    }

    @Override
    public void getItem(GenericInventory.Item item, String object) {
        if(object == null) object = emptyInstance();
        item.item(map.get(object.toLowerCase()));
    }

    @Override
    public void handle(Player p, String o) {
        // A null value starts from the first option. An unlisted value has index -1 and so moves
        // to option 0, and with three options the last (index 2) wraps to 0.
        if(o == null) o = emptyInstance();
        // advance to the next option, wrapping around
        int idx = (options.indexOf(o.toLowerCase()) + 1) % options.size();
        GEObjectHandler.pop(p, optionsCased.get(idx));
    }

    @Override
    public String emptyInstance() {
        return optionsCased.get(0);
    }
}
