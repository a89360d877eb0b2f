// Stand-in for the Bukkit API (stubs/): Server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getBukkitVersion();

    String getVersion();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    Logger getLogger();

    ConsoleCommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
