// Stand-in for the Bukkit API (stubs/): WorldInfo.
package org.bukkit.generator;

public interface WorldInfo {
    String getName();
}
