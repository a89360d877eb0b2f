package com.mirebex.guiobjecteditor.editor.type.java;

/**
 * Handles an inventory with all possibilities of an enum
 * @param <E> the enum
 */
public class EnumInventory<E extends Enum<E>> extends GeneralEnumInventory<E>{

    private final Class<E> clazz;

    public static <T extends Enum<T>> EnumInventory<T> getInstance(Class<T> clazz) {
        return new EnumInventory<>(clazz);
    }

    /**
     * The editor lists whatever getEnumConstants returns for this class, in declaration order.
     */
    public EnumInventory(Class<E> clazz){
        this.clazz = clazz;

    }

    @Override
    public E[] values(){
        return clazz.getEnumConstants();
    }

    @Override
    public E emptyInstance() {
        // With no default constant, the editor starts unset and shows the "Click to Set" item.
        return null;
    }
}
