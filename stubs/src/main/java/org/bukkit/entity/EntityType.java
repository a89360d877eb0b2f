// Stand-in for the Bukkit API (stubs/): EntityType.
package org.bukkit.entity;

import java.util.Locale;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, VILLAGER, ITEM, ARROW, UNKNOWN;

    /** Lower-case name, e.g. "zombie". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
