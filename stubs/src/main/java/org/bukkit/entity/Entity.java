// Stand-in for the Bukkit API (stubs/): Entity.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    Entity getVehicle();

    Vector getVelocity();

    int getFireTicks();

    void setFireTicks(int ticks);
}
