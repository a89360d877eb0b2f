/*
 * Stages integer and string tags in memory and writes them into a clone of an item's persistent
 * data container. Reads look first at the staged tags and then at the container of the item the
 * instance was made from. get ties an instance to an item's meta, the set methods stage values,
 * and apply copies the staged values onto whichever item it is given, which need not be the source
 * item.
 */
package com.mirebex.guiobjecteditor.utils.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Integer and string tags on an item, kept in the item meta's persistent data, so they survive
 * later edits of its name and lore.
 */
public class SafeNBT {
	private static final String NAMESPACE = "guiobjecteditor";

	/**
	 * Insertion-ordered pending writes. A non-null staged value shadows the stored value of the
	 * same key, so reads see the latest set before apply is ever called.
	 */
	private final Map<String, Object> tags = new LinkedHashMap<>();
	private PersistentDataContainer from;

	public static SafeNBT get(ItemStack is) {
		SafeNBT nbt = new SafeNBT();
		// A null item, or an item without meta, yields an instance with no source container, so
		// reads return only staged values.
		ItemMeta meta = is == null ? null : is.getItemMeta();
		if (meta != null) nbt.from = meta.getPersistentDataContainer();
		return nbt;
	}

	public void setInt(String key, int value) {
		tags.put(key, value);
	}

	public void setString(String key, String value) {
		tags.put(key, value);
	}

	public Integer getInt(String key) {
		Object o = tags.get(key);
		// The source container is consulted only when nothing non-null is staged under this exact
		// key.
		if (o == null && from != null) o = from.get(key(key), PersistentDataType.INTEGER);
		return o instanceof Integer ? (Integer) o : null;
	}

	public String getString(String key) {
		Object o = tags.get(key);
		if (o == null && from != null) o = from.get(key(key), PersistentDataType.STRING);
		return o instanceof String ? (String) o : null;
	}

	/**
	 * Returns a copy of the item that carries these tags.
	 */
	public ItemStack apply(ItemStack is) {
		// Works on a clone, so the caller's item keeps its old tags; without meta the clone comes
		// back untagged.
		ItemStack copy = is.clone();
		ItemMeta meta = copy.getItemMeta();
		if (meta == null) return copy;
		PersistentDataContainer c = meta.getPersistentDataContainer();
		for (Map.Entry<String, Object> e : tags.entrySet()) {
			if (e.getValue() instanceof Integer) c.set(key(e.getKey()), PersistentDataType.INTEGER, (Integer) e.getValue());
			else c.set(key(e.getKey()), PersistentDataType.STRING, (String) e.getValue());
		}
		// getItemMeta hands out a copy, so the edited meta must be set back for the tags to reach
		// the item.
		copy.setItemMeta(meta);
		return copy;
	}

	private static NamespacedKey key(String key) {
		// Stored keys are lowercased under one fixed namespace, so "Slot" and "slot" share one
		// stored tag, while the staged map still tells them apart.
		return new NamespacedKey(NAMESPACE, key.toLowerCase());
	}
}
