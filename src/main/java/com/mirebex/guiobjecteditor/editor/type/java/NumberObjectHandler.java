/*
 * Chat-driven editor for numeric fields. A typed line is parsed first as a long, then as a double,
 * and the result is converted to the handler's target class by valueOf before finish is called.
 */
package com.mirebex.guiobjecteditor.editor.type.java;

import com.mirebex.guiobjecteditor.editor.handler.ObjectChat;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.cryptomorin.xseries.XMaterial;

import java.util.Objects;

import org.bukkit.entity.Player;

public class NumberObjectHandler<T extends Number> extends ObjectChat<T>{

    private Class<T> clazz;

    public NumberObjectHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void getItem(GenericInventory.Item item, Number object) {
        item.name(Objects.toString(object));
        item.material(XMaterial.LIME_STAINED_GLASS_PANE);
    }

    @Override
    public void onChat(Player p, String s) {
        Number d = null;
        try{
            //try getting as a long
            d = Long.parseLong(s);
        }catch(Exception ignore){
            try{
                //try getting as a double
                d = Double.parseDouble(s);
            }catch (Exception e){

            }
        }
        // For example, "3.7" fails as a long and parses as the double 3.7, which becomes 3 for
        // Integer because intValue truncates; "abc" fails both parses, so d stays null and the
        // player gets the error message.
        if(d != null) finish(p, valueOf(d)); //continue
        else p.sendMessage("It looks like the number '" + s + "' isn't valid! Type 'cancel' to cancel");
    }

    @Override
    public T emptyInstance() {
        // Zero is converted to the target class, for example Integer 0 or Double 0.0.
        return this.valueOf(0);
    }

    public T valueOf(Number n){
        // Primitive and wrapper classes are both accepted, and narrowing follows Java's Number
        // conversions, so 300 becomes 44 as a Byte; any other class gets the parsed Long or Double
        // through an unchecked cast.
        if(clazz == double.class || clazz == Double.class) return (T)Double.valueOf(n.doubleValue());
        else if(clazz == float.class || clazz == Float.class) return (T)Float.valueOf(n.floatValue());
        else if(clazz == long.class || clazz == Long.class) return (T)Long.valueOf(n.longValue());
        else if(clazz == int.class || clazz == Integer.class) return (T)Integer.valueOf(n.intValue());
        else if(clazz == short.class || clazz == Short.class) return (T)Short.valueOf(n.shortValue());
        else if(clazz == byte.class || clazz == Byte.class) return (T)Byte.valueOf(n.byteValue());
        else return (T)n;
    }
}
