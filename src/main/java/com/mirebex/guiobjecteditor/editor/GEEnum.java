package com.mirebex.guiobjecteditor.editor;

import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;

/**
 * A value the editor offers as one choice of a list; it draws its own item. Types that don't
 * override getItem show the default item.
 */
public interface GEEnum<E extends GEEnum<E>> {

    default void getItem(GenericInventory.Item item) {
    }
}
