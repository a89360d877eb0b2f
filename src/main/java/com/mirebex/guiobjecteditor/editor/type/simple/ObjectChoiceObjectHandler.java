/*
 * Generic counterpart of the string choice cycler: options of any type T are kept in insertion
 * order, each with an icon, and a click pops the editor with the next one. Matching relies on the
 * values' own equals and hashCode, not on case-insensitive strings.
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

public class ObjectChoiceObjectHandler<T> extends ObjectHandler<T> {

    private List<T> options = new ArrayList<>();
    private Map<T, ItemStack> map = new LinkedHashMap<>();

    public ObjectChoiceObjectHandler<T> with(T value, ItemStack is) {
        options.add(value);
        map.put(value, is);
        return this;
    }

    @Override
    public void getItem(GenericInventory.Item item, T object) {
        if(object == null) object = emptyInstance();
        item.item(map.get(object));
    }

    @Override
    public void handle(Player p, T o) {
        // An unlisted value has index -1, so the click moves to the first option.
        if(o == null) o = emptyInstance();
        // advance to the next option, wrapping around
        int idx = (options.indexOf(o) + 1) % options.size();
        GEObjectHandler.pop(p, options.get(idx));
    }

}
