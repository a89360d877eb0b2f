/*
 * A registry of named condition types, each pairing a display name, an editor icon and the class
 * its value takes. register adds a type to a global list, to a lowercase-name lookup used by get,
 * and to a per-class list. getAvailableConditions gathers the types registered for the queried
 * class or any of its supertypes whose argument class the editor can handle, sorts them by name,
 * and caches the result until the next register call.
 */
package com.mirebex.customevents.condition;

import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.GEEnum;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

public class CustomConditionType implements GEEnum<CustomConditionType>, SimpleSerializable<CustomConditionType, String> {
    private static List<CustomConditionType> all = new ArrayList<>();
    /**
     * Keyed by lowercase name; when two classes register the same name, get returns the later one,
     * while all keeps both.
     */
    private static Map<String, CustomConditionType> cache = new HashMap<>();
    private static Map<Class<?>, List<CustomConditionType>> available = new HashMap<>();
    /**
     * Holds query results per class; every register call clears it so new types appear.
     */
    private static final Map<Class<?>, List<CustomConditionType>> availableCache = new HashMap<>();

    static {
        ObjectHandlerType.register(new ObjectHandlerType<>(
                CustomConditionType.class,
                (Supplier<CustomConditionType[]>) CustomConditionType::values,
                null
                )
        );
    }
    private static CustomConditionType[] values() {
        return all.toArray(new CustomConditionType[0]);
    }

    public static boolean isRegistered(Class<?> c) {
        return available.containsKey(c);
    }

    public static void register(Method m, Class<?> c, String on, XMaterial mat){
        // Only a leading get/is/has is removed ("getHealth" gives "Health"); the on argument does
        // not take part in the key.
        String name = m.getName().replaceFirst("^(get|is|has)", "");
        register(name, c, mat, m.getReturnType());
    }

    public static void register(final String name, Class<?> c, XMaterial mat, Class<?> arg){
        CustomConditionType type = new CustomConditionType(name, mat, arg);
        all.add(type);
        cache.put(name.toLowerCase(), type);

        // The first registration for a class creates its list; later ones append to it.
        List<CustomConditionType> curr = available.getOrDefault(c, new ArrayList<>());
        curr.add(type);
        available.put(c, curr);

        availableCache.clear();
    }


    public static List<CustomConditionType> getAvailableConditions(Class<?> c) {
        if (availableCache.containsKey(c)) return availableCache.get(c);

        List<CustomConditionType> t = new ArrayList<>();
        for (Map.Entry<Class<?>, List<CustomConditionType>> e : available.entrySet()) {
            // A type registered for a supertype or interface also applies when the query is for a
            // class that extends or implements it.
            if (e.getKey().isAssignableFrom(c)) {
                for (CustomConditionType cct : e.getValue()) {

                    // Types whose argument class the editor cannot handle are left out, so they
                    // cannot be picked.
                    if (ObjectHandlerType.canHandle(cct.getArg()))
                        t.add(cct);

                }
            }
        }


        t.sort(Comparator.comparing(CustomConditionType::getName));

        availableCache.put(c, t);

        return t;
    }

    private String name;
    private XMaterial material;
    private Class<?> arg;

    public void getItem(GenericInventory.Item item) {
        item.name(name).material(material);
    }

    public CustomConditionType(String n, XMaterial m, Class<?> arg) {
        this.name = n;
        this.material = m;
        this.arg = arg;
    }

    public String getName() {
        return name;
    }

    public Class<?> getArg() {
        return arg;
    }

    @Override
    public String serialize() {
        return name;
    }

    public static CustomConditionType get(final Object o) {
        // Everything up to the last whitespace run is dropped, so "player Health" and "Health"
        // both look up "health".
        return cache.get(Objects.toString(o).replaceAll("^.*\\s+(.+?)$", "$1").toLowerCase());
    }
}
