/*
 * Builds a condition-side twin of the ActionOnType registry, keyed by lowercase friendly name,
 * which the object editor shows as icons leading to the conditions available for each type's
 * class. A condition target can be looked up by key, or derived from an action target so that it
 * keeps that target's on label. Both lookups give null instead of throwing.
 */
package com.mirebex.customevents.on;

import com.mirebex.customevents.condition.CustomConditionType;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.GEIntermediateEnum;
import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;

public class CustomConditionOnType extends ActionOnType implements GEIntermediateEnum<CustomConditionOnType, CustomConditionType> {
    private static Map<String, CustomConditionOnType> map = new HashMap<>();

    static {
        // The types arrive in the same order as the action registry, but they are stored in a
        // HashMap, so values returns them in unspecified order.
        for (ActionOnType type : ActionOnType.mapValues()){
            register(type);
        }
    }

    private static CustomConditionOnType register(ActionOnType source){
        CustomConditionOnType result = new CustomConditionOnType(source.getMaterial(), source.getClazz(), source.getName());
        map.put(source.getName().toLowerCase(), result);
        return result;
    }

    /**
     * Looks up by the action's friendly name and gives a copy of the shared registry instance with
     * the action's on label. A missing entry or a null argument throws inside the try, and that
     * gives null.
     */
    public static CustomConditionOnType from(CustomActionOnType actionOn){
        try{
            return map.get(actionOn.getName().toLowerCase()).on(actionOn.getOn());
        }catch(Exception ex){return null;}
    }

    public static CustomConditionOnType from(String key){
        try{
            return map.get(key.toLowerCase());
        }catch(Exception ex){return null;}
    }

    public CustomConditionOnType(XMaterial material, Class<?> clazz, String name) {
        super(material, clazz, name);
    }

    /**
     * Returns a copy rather than changing this instance, so the shared registry entries keep their
     * friendly-name label.
     */
    public CustomConditionOnType on(String on){
        CustomConditionOnType copy = new CustomConditionOnType(material, clazz, name);
        copy.on = on;
        return copy;
    }

    public void getItem(GenericInventory.Item item) {
        // Unlike the action side, the material is used as is, with no fallback icon.
        item.material(material).name(ChatColor.GREEN + on);
    }

    public static CustomConditionOnType[] values(){
        return map.values().toArray(new CustomConditionOnType[0]);
    }

    @Override
    public CustomConditionType[] get() {
        return CustomConditionType.getAvailableConditions(clazz).toArray(new CustomConditionType[0]);
    }
}
