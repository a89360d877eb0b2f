// Stand-in for the Bukkit API (stubs/): ItemMeta (display name, lore and data container).
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    /** Null when no name is set. */
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasDisplayName();

    /** A copy of the lore, or null when there is none. */
    List<String> getLore();

    void setLore(List<String> lore);

    boolean hasLore();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
