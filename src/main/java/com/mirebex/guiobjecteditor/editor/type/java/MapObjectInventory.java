/*
 * Builds a chest-style editor for a map whose keys and values are edited through the handlers that
 * ObjectHandlerType returns for their classes. generate() puts an add button in the top row that
 * pushes a key prompt, then a value prompt, and stores the pair in the map being edited. Each
 * existing entry gets its own slot, and clicking it pushes a value editor that replaces or removes
 * that entry. getItem draws the summary shown when the map appears as a field, and emptyInstance
 * supplies an insertion-ordered map.
 */
package com.mirebex.guiobjecteditor.editor.type.java;

import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.handler.inventory.ObjectInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;

public class MapObjectInventory<K, V> extends ObjectInventory<Map<K, V>> {

    private final Class<K> keyClass;
    private final Class<V> valueClass;
    public MapObjectInventory(Class<K> keyClass, Class<V> valueClass) {
        this.keyClass = keyClass;
        this.valueClass = valueClass;
    }

    public void getNewElementItem(GenericInventory.Item item){
        item.material(XMaterial.ARROW);
        item.name(ChatColor.GREEN + "Add an element");
    }
    /**
     * Starting value handed to the value prompt once a key is chosen; it is null here, so the
     * value handler begins with nothing.
     */
    public V newValue(){
        return null;

    }

    public String inventoryName(Map<K, V> map){
        return "Map";
    }
    public String elementName(Map<K, V> map){
        return "Element";
    }

    @Override
    public GenericInventory<Map<K, V>> generate() {
        GenericInventory<Map<K, V>> gi = new GenericInventory<>();
        //button for adding a new element
        gi.withTop(1, (p, original, item) -> {
            getNewElementItem(item);
            // The returned tag is attached to the button item below, so that clicking it starts
            // the key-then-value chain.
            int click = gi.onClickReturningTag(1, (pl, curr) -> {
                //prompt for getting the key
                GEObjectHandler.push(pl, null, ObjectHandlerType.get(keyClass).getHandler(), (top, chosen) -> {
                    // A null key skips the value prompt, so nothing is added.
                    if(chosen != null) {
                        //prompt for getting the value
                        GEObjectHandler.push(pl, newValue(), ObjectHandlerType.get(valueClass).getHandler(), (o1, nv) -> {
                            // A null value leaves the map unchanged, and a non-null one overwrites
                            // any entry with the same key.
                            if(nv != null) {
                                curr.put(chosen, nv);
                            }
                        }, Map.class);
                        p.sendMessage(ChatColor.YELLOW + "Setting the" + ChatColor.GOLD + " value");
                    }
                }, Map.class);
                p.sendMessage(ChatColor.YELLOW + "Setting the" + ChatColor.GOLD + " key");
            });
            item.click(click);
        }, null);

        gi.withGenerated((p, c) -> {
            Map<Integer, GenericInventory.Item> slots = new HashMap<>();
            int index = 0;
            // A null map yields no entry slots; otherwise entries fill slots 0, 1, 2 and so on in
            // the map's iteration order.
            if(c == null) return slots;
            for(Map.Entry<K, V> e : c.entrySet()){
                GenericInventory.Item i = new GenericInventory.Item();
                // The key is drawn by its own handler, while the value only shows as the first
                // lore line through Objects.toString, so a null value reads "null".
                ObjectHandlerType.get(keyClass).getHandler().getItem(i, e.getKey());
                i.loreFirstLine = Objects.toString(e.getValue());
                i.click(gi.onClickReturningTag(0, (clicker, current) -> GEObjectHandler.push(clicker, e.getValue(), ObjectHandlerType.get(valueClass).getHandler(), (o1, nv) -> {
                    // The entry is removed when the editor returns null, the DELETE marker, or any
                    // value whose text is "delete" in any case (for example "Delete"); otherwise
                    // the value is replaced under the same key.
                    if(nv == null || Objects.toString(nv).equalsIgnoreCase("delete") || nv == GEObjectHandler.DELETE) current.remove(e.getKey());
                    else current.put(e.getKey(), nv);
                })));

                slots.put(index, i);
                index++;
            }
            return slots;
        });

        gi.withName((p, object) -> inventoryName(object));
        return gi;
    }

    @Override
    public void getItem(GenericInventory.Item item, Map<K, V> object) {
        getNewElementItem(item);
        // A null or empty map shows the add arrow renamed to the inventory name, with a
        // click-to-set hint.
        if(object == null || object.keySet().isEmpty()){
            item.name(ChatColor.GREEN + inventoryName(object)).lore(ChatColor.DARK_GRAY, "(click to set)");
            return;
        }
        // For example, three entries give "Elements (3)".
        item.name(ChatColor.AQUA +  elementName(object) + "s " + ChatColor.DARK_GRAY + "(" + object.keySet().size() + ")");
        item.lore = "";
        item.loreColor = ChatColor.GRAY;
        int count = 0;
        int total = object.size();
        for(Map.Entry<K, V> e : object.entrySet()) {
            item.lore += ChatColor.GRAY + " - ";
            item.lore += String.valueOf(e.getKey()) + ChatColor.DARK_GRAY + " (" + e.getValue() + ")" + "\n";

            //summarize :D
            count++;
            // After each entry, once the lore passes 100 characters and entries remain, it adds a
            // remainder line and stops; with 10 entries and a stop after the 4th, it adds "+ 6
            // more".
            if(item.lore.length() > 100 && count < total){
                item.lore += ChatColor.GREEN + "+ " + (total - count) + " more";
                break;
            }
        }
    }

    @Override
    public Map<K, V> emptyInstance() {
        // LinkedHashMap keeps insertion order, so slots and lore follow the order in which entries
        // were added.
        return new LinkedHashMap<>();
    }
}
