/*
 * Holds an ordered map from item id to amount string and registers it with the object editor at
 * class load, so it can be edited through a generic inventory. deserialize accepts a map, a list
 * of ids or a single value. serialize returns a plain ordered copy. getVars builds the editor
 * slots that add, change or remove entries.
 */
package com.mirebex.customevents.parameter;

import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.dependency.ItemBridgeHandler;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.type.GenericObjectInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.mirebex.guiobjecteditor.editor.type.minecraft.ItemIDObjectHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ItemList extends LinkedHashMap<String, String> implements GEObject<ItemList>, SimpleSerializable<ItemList, Map<String, String>> {
    private static final ItemIDObjectHandler idHandler;
    static {
        ObjectHandlerType.register(new ObjectHandlerType(ItemList.class, new GenericObjectInventory(ItemList.class), ItemList::new));
        idHandler = new ItemIDObjectHandler();
    }

    public ItemList() {}
    private ItemList(Map<? extends String, ? extends String> source) {
        super(source);
    }

    @Override
    public ItemList deserialize(Object o) {
        // Entries read from a list or a single value get the amount ">= 1".
        return deserialize(o, ">= 1");
    }

    public static ItemList deserialize(Object value, String def){
        Map<String, String> result = new LinkedHashMap<>();
        if(value instanceof Map){
            // The map's values are not checked to be strings, and the private constructor copies
            // the entries into the new list.
            result = (Map<String, String>) value;
        }else if(value instanceof List){
            for(Object element : (List<Object>) value){
                // Repeated ids collapse into one entry.
                result.put(Objects.toString(element), def);
            }
        }else{
            // A null value gives one entry keyed "null".
            result.put(Objects.toString(value), def);
        }
        return new ItemList(result);
    }

    @Override
    public Map<String, String> serialize() {
        return new LinkedHashMap<>(this);
    }

    public Vars<ItemList> getVars() {
        Vars<ItemList> vars = new Vars<>();
        // The add slot shows no current value. Choosing an id puts it with amount 1, which
        // replaces any amount already set for that id.
        vars.with(1, String.class, "Add Item", itemList -> null, (list, newValue) -> {
            if(newValue != null){
                list.put(newValue, "1");
            }
        }, idHandler).topRow(true);
        int i = 0;
        for(Map.Entry<String, String> entry : entrySet()){
            // Each slot reads the entry captured when the vars were built, and clearing the value
            // removes that id.
            vars.with(i++, String.class, null, itemList -> entry.getValue(), (list, newValue) -> {
                if(newValue != null) {
                    list.put(entry.getKey(), newValue);
                }else{
                    list.remove(entry.getKey());
                }
            }).item(ItemBridgeHandler.get(entry.getKey()));
        }
        return vars;
    }
}
