/*
 * Base contract for editing a value of type T: getItem shows it on an inventory item, and handle
 * opens its editor.
 */
package com.mirebex.guiobjecteditor.editor.handler;

import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;

import java.util.Objects;

import org.bukkit.entity.Player;

public abstract class ObjectHandler<T> {

	public abstract void getItem(GenericInventory.Item edit, T currentValue);

	public abstract void handle(Player p, T currentValue);

	public T emptyInstance() {
		return null;
	}

	public String stringValue(T object) {
		return Objects.toString(object);
	}
}
