/*
 * Offers a picker screen that lists a set of values, one slot per value in array order, with each
 * slot bound to its value. The static make overloads adapt arrays, suppliers and functions into an
 * anonymous subclass. An optional renderer replaces the default item drawing. Values are fetched
 * again on each generate, so a supplier may yield a different set per screen.
 */
package com.mirebex.guiobjecteditor.editor.type;

import com.mirebex.guiobjecteditor.editor.GEEnum;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.handler.inventory.ObjectInventory;
import com.cryptomorin.xseries.XMaterial;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

abstract class InnerGenericEnumInventory<T> extends ObjectInventory<T> {
    Class<T> clazz;
    private String name;
    
    public static <T> InnerGenericEnumInventory<T> make(Class<T> clazz, T[] values, BiConsumer<GenericInventory.Item, T> getItem){
        return make(clazz, e -> values, getItem);
    }
    
    public static <T> InnerGenericEnumInventory<T> make(Class<T> clazz, Supplier<T[]> values, BiConsumer<GenericInventory.Item, T> getItem){
        return make(clazz, e -> values.get(), getItem);
    }
    
    public static <T extends GEEnum<T>> InnerGenericEnumInventory<T> make(Class<T> clazz, Supplier<T[]> values){
        return make(clazz, e -> values.get(), (i, t) -> t.getItem(i));
    }
    
    public static <T> InnerGenericEnumInventory<T> make(Class<T> clazz, Function<T, T[]> values, BiConsumer<GenericInventory.Item, T> getItem){
        return new InnerGenericEnumInventory<T>(clazz) {
            
            @Override
            public T[] values(){
                // The function form is always applied to null here, so it must not depend on its
                // argument.
                return values.apply(null);
            }
            
            @Override
            public void getItem(GenericInventory.Item item, T object){
                // A null renderer falls back to the default drawing, which handles null values and
                // GEEnum values.
                if(getItem == null){
                    super.getItem(item, object);
                }else
                    getItem.accept(item, object);
            }
            
        };
    }
    
    public InnerGenericEnumInventory(Class<T> clazz){
        this.clazz = clazz;
    }
    
    public InnerGenericEnumInventory<T> withName(String name){
        this.name = name;
        return this;
    }
    
    public String getName(@Nullable Player p, T obj){
        // without an explicit name, split the class name into words
        return name == null ? clazz.getSimpleName().replaceAll("([A-Z]+)", " $1").replaceAll("^ *(.*?) *$", "$1") : name;
    }
    
    public abstract T[] values();
    
    @Override
    public GenericInventory<T> generate(){
        GenericInventory<T> gi = new GenericInventory<>(clazz);
        gi.withName(this::getName);
        
        int n = 0;
        for(T v : values()){
            // The hint is added after the value is drawn and put in front of any existing lore, so
            // it is always the first lore line.
            gi.with(n, (p, curr, item) -> {
                getItem(item, v);
                String add = ChatColor.DARK_GRAY + ChatColor.ITALIC.toString() + "(click to set)";
                if(item.lore == null){
                    item.lore = add;
                }else
                    item.lore = add + "\n" + item.lore;
            }, v);
            n++;
        }
        return gi;
    }
    
    @Override
    public T emptyInstance(){
        return null;
    }
    
    @Override
    public void getItem(GenericInventory.Item item, T object){
        // GEEnum values draw themselves, and any other value is shown by its toString text on an
        // orange glass pane.
        if(object == null){
            item.name(ChatColor.LIGHT_PURPLE + "Click to Set").material(XMaterial.ITEM_FRAME);
        }else if(object instanceof GEEnum){
            ((GEEnum<?>) object).getItem(item);
        }else
            item.name(ChatColor.GREEN + object.toString()).material(XMaterial.ORANGE_STAINED_GLASS_PANE);
    }
    
}
