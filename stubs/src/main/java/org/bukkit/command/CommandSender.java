// Stand-in for the Bukkit API (stubs/): CommandSender.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();

    boolean isOp();
}
