/*
 * Map editor whose keys and values are both handled as String values.
 */
package com.mirebex.guiobjecteditor.editor.type.java;

public class StringStringMapObjectInventory extends MapObjectInventory<String, String> {

    public StringStringMapObjectInventory() {
        super(String.class, String.class);
    }
}
