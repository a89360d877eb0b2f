// Stand-in for the Bukkit API (stubs/): Listener marker.
package org.bukkit.event;

public interface Listener {
}
