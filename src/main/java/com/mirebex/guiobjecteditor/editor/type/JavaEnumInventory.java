/*
 * Picker over a Java enum's constants in declaration order, read from the class on each generate.
 */
package com.mirebex.guiobjecteditor.editor.type;

public class JavaEnumInventory<E extends Enum<E>> extends InnerGenericEnumInventory<E> {

    public JavaEnumInventory(Class<E> clazz) {
        super(clazz);
    }

    @Override
    public E[] values() {
        return clazz.getEnumConstants();
    }
    
}
