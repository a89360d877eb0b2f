/*
 * Keeps a global registry that pairs each value class with the handler that edits it and a
 * supplier of its default value. get looks a class up exactly first, then by assignability, which
 * includes wrapper-to-primitive pairs. Failing both, it builds an unregistered enum picker on the
 * fly. The constructors wrap plain object classes or value lists into suitable handlers.
 */
package com.mirebex.guiobjecteditor.editor.type;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.handler.inventory.ObjectInventory;
import com.mirebex.guiobjecteditor.editor.type.java.BooleanObjectHandler;
import com.mirebex.guiobjecteditor.editor.type.java.MapObjectInventory;
import com.mirebex.guiobjecteditor.editor.type.java.NumberObjectHandler;
import com.mirebex.guiobjecteditor.editor.type.java.StringObjectHandler;
import com.mirebex.guiobjecteditor.editor.type.minecraft.MaterialObjectHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bukkit.Material;

public class ObjectHandlerType<T> {
    /**
     * Both maps are created lazily by register, so they exist once the static block has run.
     * Registering the same class or handler again replaces the earlier entry.
     */
    private static Map<Class<?>, ObjectHandlerType<?>> handlers;
    private static Map<ObjectHandler<?>, ObjectHandlerType<?>> handlersReversed;

    private Class<T> clazz;
    private ObjectHandler<T> handler;
    private Supplier<T> empty;
    
    static {
        // Defaults are an empty string, zero of each numeric type, false, a new insertion-ordered
        // map, and null for Material.
        register(String.class, new StringObjectHandler(), () -> "");
        
        register(Long.class, new NumberObjectHandler(Long.class), () -> 0L);
        register(Integer.class, new NumberObjectHandler(Integer.class), () -> 0);
        register(Short.class, new NumberObjectHandler(Short.class), () -> (short)0);
        register(Byte.class, new NumberObjectHandler(Byte.class), () -> (byte)0);
        register(Double.class, new NumberObjectHandler(Double.class), () -> 0D);
        register(Float.class, new NumberObjectHandler(Float.class), () -> 0F);
        register(Boolean.class, new BooleanObjectHandler(), () -> false);
        
        // The map handler is typed for Object keys and values, so it is cast to fit the raw Map
        // class.
        registerUnsafe(Map.class, new MapObjectInventory<>(Object.class, Object.class), LinkedHashMap::new);
        
        register(Material.class, new MaterialObjectHandler(), () -> null);
    }
    
    private static <C> void register(Class<C> clazz, ObjectHandler<C> handler, Supplier<C> empty){
        register(new ObjectHandlerType<>(clazz, handler, empty));
    }
    
    @SuppressWarnings("unchecked")
    private static <C> void registerUnsafe(Class<C> clazz, ObjectHandler<?> handler, Supplier<C> empty){
        register(clazz, (ObjectHandler<C>) handler, empty);
    }
    
    public static <T> void register(ObjectHandlerType<T> t){
        if(handlers == null) handlers = new HashMap<>();
        handlers.put(t.clazz, t);
        
        if(handlersReversed == null) handlersReversed = new HashMap<>();
        handlersReversed.put(t.handler, t);
    }
    
    @SuppressWarnings("unchecked")
    public static <C> ObjectHandlerType<C> get(Class<C> clazz){
        ObjectHandlerType<?> t = handlers.get(clazz);
        if(t != null) return (ObjectHandlerType<C>)t;
        
        // The scan follows HashMap order, so when several registered classes accept the request,
        // which one wins is not fixed. For example, a HashMap request matches Map and an int
        // request matches Integer.
        for(ObjectHandlerType<?> v : handlers.values()) if(isAssignable(v.clazz, clazz)) return (ObjectHandlerType<C>) v;
        
        if(clazz.isEnum()){
            // Each call for an enum builds a new type that is not stored, with a null default.
            return new ObjectHandlerType<>(clazz, new JavaEnumInventory(clazz), () -> null);
        }
        
        return null;
    }
    
    /**
     * Whether the editor has a handler for values of this class.
     */
    public static boolean canHandle(Class<?> clazz){
        return get(clazz) != null;
    }
    
    public ObjectHandlerType(Class<T> clazz, Supplier<T> empty){
        // Edits the class through GenericObjectInventory, one slot per var.
        this(clazz, new GenericObjectInventory(clazz), empty);
    }
    
    public ObjectHandlerType(Class<T> clazz, T[] values){
        // The list-based constructors build a picker and pass no default supplier.
        this(clazz, values, null);
    }
    
    public ObjectHandlerType(Class<T> clazz, T[] values, BiConsumer<GenericInventory.Item, T> getItem){
        this(clazz, InnerGenericEnumInventory.make(clazz, values, getItem), null);
    }
    
    public ObjectHandlerType(Class<T> clazz, Supplier<T[]> values, BiConsumer<GenericInventory.Item, T> getItem){
        this(clazz, InnerGenericEnumInventory.make(clazz, values, getItem), null);
    }
    
    public ObjectHandlerType(Class<T> clazz, Function<T, T[]> values, BiConsumer<GenericInventory.Item, T> getItem){
        this(clazz, InnerGenericEnumInventory.make(clazz, values, getItem), null);
    }
    
    public ObjectHandlerType(Class<T> clazz, ObjectHandler<T> handler, Supplier<T> empty){
        this.clazz = clazz;
        this.handler = handler;
        this.empty = empty;
    }
    
    public Class<T> getClazz(){
        return clazz;
    }
    
    public T getDefault(){
        return empty.get();
    }
    
    public ObjectHandler<T> getHandler(){
        return handler;
    }
    
    public ObjectInventory<T> getInventory(){
        // Valid only when the handler is an ObjectInventory; any other handler makes this cast
        // throw ClassCastException.
        return (ObjectInventory<T>) handler;
    }
    
    /**
     * Beyond normal subtyping, a wrapper accepts only its own primitive. Integer accepts int, but
     * int does not accept Integer, and Long does not accept int.
     */
    private static boolean isAssignable(Class<?> registered, Class<?> requested){
        if(registered.isAssignableFrom(requested)) return true;
        
        if(registered == Boolean.class) return requested == boolean.class;
        if(registered == Long.class) return requested == long.class;
        if(registered == Integer.class) return requested == int.class;
        if(registered == Short.class) return requested == short.class;
        if(registered == Byte.class) return requested == byte.class;
        if(registered == Float.class) return requested == float.class;
        if(registered == Double.class) return requested == double.class;
        
        return false;
    }
    
    public static boolean isInstance(Class<?> clazz, Object object){
        // null fits any non-primitive class. Otherwise a boxed value also fits its primitive:
        // isInstance(int.class, 5) is true because isAssignable(Integer.class, int.class) holds.
        if(object == null) return !clazz.isPrimitive();
        return clazz.isInstance(object) || isAssignable(object.getClass(), clazz);
    }
}
