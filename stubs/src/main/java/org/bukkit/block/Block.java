// Stand-in for the Bukkit API (stubs/): Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    int getX();

    int getY();

    int getZ();

    World getWorld();

    Location getLocation();

    BlockData getBlockData();
}
