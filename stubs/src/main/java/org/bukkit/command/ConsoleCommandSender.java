// Stand-in for the Bukkit API (stubs/): ConsoleCommandSender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
