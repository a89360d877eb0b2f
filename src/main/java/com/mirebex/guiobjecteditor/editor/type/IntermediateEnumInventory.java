/*
 * Lets a player choose a value in two steps: first one of the intermediate constants, then one of
 * the values that constant offers. The result is an IntermediateTuple of both. The first screen
 * lists the supplier's constants in order. Clicking one pushes a second handler, either the one
 * passed to the constructor or a picker built from that constant's get(). Its result is popped
 * back wrapped in a tuple with the chosen constant.
 */
package com.mirebex.guiobjecteditor.editor.type;

import com.mirebex.guiobjecteditor.editor.GEEnum;
import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.handler.inventory.ObjectInventory;
import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bukkit.ChatColor;

public class IntermediateEnumInventory<I extends GEIntermediateEnum<I, O>, O extends GEEnum<O>, T extends GEIntermediateEnum.IntermediateTuple<I, O>> extends ObjectInventory<T> {
    private Class<O> clazz;
    private Class<T> itClazz;
    private Supplier<I[]> intermediate;
    private ObjectHandler<O> otherHandler;
    
    /**
     * Title of the first screen; the second screen's title comes from nextName, per chosen
     * constant.
     */
    private String name = "Intermediate Inventory";
    private Function<I, String> nextName;
    
    public IntermediateEnumInventory<I, O, T> withIntermediateName(String name){
        this.name = name;
        return this;
    }
    
    public IntermediateEnumInventory<I, O, T> withOtherName(Function<I, String> f){
        nextName = f;
        return this;
    }
    
    public <R> ObjectInventory<GEIntermediateEnum.IntermediateTuple<I, R>> convert(Class<R> clazz){
        return null;
    }
    
    public IntermediateEnumInventory(Class<O> clazz, Class<T> itClazz, Supplier<I[]> intermediate){
        this(clazz, itClazz, intermediate, null);
    }
    
    public IntermediateEnumInventory(Class<O> clazz, Class<T> itClazz, Supplier<I[]> intermediate, ObjectHandler<O> otherHandler){
        this.clazz = clazz;
        this.itClazz = itClazz;
        this.intermediate = intermediate;
        this.otherHandler = otherHandler;
    }
    
    @Override
    public GenericInventory<T> generate(){
        GenericInventory<T> gi = new GenericInventory<>(itClazz);
        gi.withName(name);
        
        // one entry per intermediate value; clicking it opens the inventory of its values
        gi.withGenerated((p, obj) -> {
            Map<Integer, GenericInventory.Item> slots = new HashMap<>();
            int index = 0;
            for(I i : intermediate.get()){
                GenericInventory.Item item = new GenericInventory.Item();
                
                ObjectHandler<O> oh = otherHandler;
                // Without a shared handler, each constant gets a fresh picker over its own values,
                // rebuilt every time the screen is generated.
                if(oh == null) oh = InnerGenericEnumInventory.make(clazz, i::get);
                
                i.getItem(item);
                
                ObjectHandler<O> foh = oh;
                
                // The title is set on click, as a shared handler serves every value.
                item.click(gi.onClickReturningTag(0, (clicker, current) -> {
                    // nextName only reaches pickers of the InnerGenericEnumInventory kind; any
                    // other handler keeps its own title.
                    if(foh instanceof InnerGenericEnumInventory && nextName != null){
                        ((InnerGenericEnumInventory<O>) foh).withName(nextName.apply(i));
                    }
                    // The second screen starts from no value. Its callback ignores the edited
                    // object and pops a tuple of this constant and the chosen value.
                    GEObjectHandler.push(clicker, null, foh, (on, to) -> GEObjectHandler.pop(clicker, new GEIntermediateEnum.IntermediateTuple<>(i, to)));
                }));
                // Slots run from 0 upward in the order the supplier returns the constants.
                slots.put(index, item);
                index++;
            }
            
            return slots;
        });
        
        return gi;
    }
    
    @Override
    public void getItem(GenericInventory.Item item, T object){
        // Unless T also implements GEEnum, a set tuple shows its toString text on a glass pane;
        // null shows the placeholder.
        if(object == null){
            item.name(ChatColor.LIGHT_PURPLE + "Click to Set").material(XMaterial.ITEM_FRAME);
        }else if(object instanceof GEEnum){
            ((GEEnum<?>) object).getItem(item);
        }else
            item.name(ChatColor.GREEN + object.toString()).material(XMaterial.ORANGE_STAINED_GLASS_PANE);
    }
}
