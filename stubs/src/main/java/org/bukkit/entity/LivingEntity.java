// Stand-in for the Bukkit API (stubs/): LivingEntity.
package org.bukkit.entity;

public interface LivingEntity extends Damageable {
    Player getKiller();
}
