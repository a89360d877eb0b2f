/*
 * Mirrors each registered ActionOnType into an action-side registry, so the object editor can show
 * it as an icon and expand it into the actions that apply to its class. Entries are keyed by the
 * lowercase friendly name, so the target type is found under "target entity", not "target".
 */
package com.mirebex.customevents.on;

import com.mirebex.customevents.action.CustomActionType;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.GEIntermediateEnum;
import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;

public class CustomActionOnType extends ActionOnType implements GEIntermediateEnum<CustomActionOnType, CustomActionType> {
    private static Map<String, CustomActionOnType> map = new HashMap<>();

    static {
        // Calling mapValues initialises ActionOnType, so its static block has filled the source
        // registry before this loop runs.
        for (ActionOnType type : ActionOnType.mapValues()){
            register(type);
        }
    }

    private static CustomActionOnType register(ActionOnType source){
        // The constructor resets on to the friendly name, so the console and server labels set in
        // ActionOnType become Console and Server here.
        CustomActionOnType result = new CustomActionOnType(source.getMaterial(), source.getClazz(), source.getName());
        map.put(source.getName().toLowerCase(), result);
        return result;
    }

    public static CustomActionOnType from(String key){
        try{
            return map.get(key.toLowerCase());
        }catch(Exception ex){return null;}
    }

    public CustomActionOnType(XMaterial material, Class<?> clazz, String name) {
        super(material, clazz, name);
    }

    public CustomActionOnType on(String on){
        CustomActionOnType copy = new CustomActionOnType(material, clazz, name);
        copy.on = on;
        return copy;
    }

    public void getItem(GenericInventory.Item item) {
        // If the running version lacks the material, XMaterial.or falls back to a dark oak sign.
        item.item(material.or(XMaterial.DARK_OAK_SIGN).parseItem()).name(ChatColor.GREEN + on);
    }

    /**
     * Entries come from a HashMap, so the array's order is unspecified.
     */
    public static CustomActionOnType[] values(){
        return map.values().toArray(new CustomActionOnType[0]);
    }

    @Override
    public CustomActionType[] get() {
        return CustomActionType.getAvailableActions(clazz).toArray(new CustomActionType[0]);
    }
}
