// Stand-in for the Bukkit API (stubs/): PersistentDataContainer (tags kept in an ItemMeta).
package org.bukkit.persistence;

import java.util.Set;
import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

    /** Null when absent; IllegalArgumentException when the stored value is of another type. */
    <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

    <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type);

    void remove(NamespacedKey key);

    Set<NamespacedKey> getKeys();

    boolean isEmpty();
}
