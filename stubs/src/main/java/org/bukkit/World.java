// Stand-in for the Bukkit API (stubs/): World.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;

public interface World extends WorldInfo {
    long getTime();

    long getFullTime();

    List<Player> getPlayers();

    Block getBlockAt(int x, int y, int z);
}
