/*
 * Builds the editing screen for a GEObject. Each of the object's vars becomes one slot whose item
 * shows the var's current value. Clicking a slot opens that value's handler, and the chosen result
 * is written back through the var's forceSet. The title comes from the object, falling back to the
 * class name. That same name labels the object's own item when the object draws none.
 */
package com.mirebex.guiobjecteditor.editor.type;

import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.handler.inventory.ObjectInventory;
import com.cryptomorin.xseries.XMaterial;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.bukkit.entity.Player;

public class GenericObjectInventory<T extends GEObject<T>> extends ObjectInventory<T> {
    private XMaterial material = XMaterial.OAK_SIGN;
    private Class<T> clazz;
    
    public GenericObjectInventory(Class<T> clazz){
        this.clazz = clazz;
    }
    
    public String getName(@Nullable Player p, T obj){
        String s = obj.getInventoryName(p);
        // fall back to the class name split into words, e.g. "MyObject" -> "My Object"
        if(s == null) s = clazz.getSimpleName().replaceAll("([A-Z]+)", " $1").replaceAll("^ *(.*?) *$", "$1");
        return s;
    }
    
    @Override
    public GenericInventory<T> generate(){
        GenericInventory<T> gi = new GenericInventory<>(clazz);
        gi.withName(this::getName);
        gi.withGenerated((p, obj) -> {
            Map<Integer, GenericInventory.Item> slots = new HashMap<>();
            for(GEObject.Vars.Var<T, ?> var : obj.getVars()){
                ObjectHandler<Object> oh = (ObjectHandler<Object>) var.getHandler();
                
                Object curr = var.get(obj);
                GenericInventory.Item item = new GenericInventory.Item();
                
                // A false return means the var drew nothing itself, so the value's handler draws
                // the item. A var with a name then takes over the title, and the handler's title
                // is moved to the first lore line.
                if(!var.getItem(curr, item)){
                    oh.getItem(item, curr);
                    
                    if(var.getName() != null){
                        item.lore = item.lore == null ? item.name : item.name + "\n" + item.lore;
                        item.name = var.getName();
                    }
                }
                
                item.click(gi.onClickReturningTag(0, (clicker, current) -> GEObjectHandler.push(clicker, curr, oh, (o2, t) -> ((GEObject.Vars.Var) var).forceSet(clicker, (GEObject) o2, t))));
                
                // Without an explicit index, the var takes the slot after the highest one used so
                // far, so used slots 0 and 4 give 5. An explicit index equal to a used slot
                // replaces that item.
                int index = var.getIndex() != null ? var.getIndex() : (slots.isEmpty() ? 0 : Collections.max(slots.keySet()) + 1);
                slots.put(index, item);
            }
            
            return slots;
        });
        return gi;
    }
    
    @Override
    public void getItem(GenericInventory.Item i, T object){
        object.getItem(i);
        if(i.item == null) i.name(getName(null, object)).material(material);
    }
    
}
