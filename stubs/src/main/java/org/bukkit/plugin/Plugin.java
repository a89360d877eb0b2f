// Stand-in for the Bukkit API (stubs/): Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    PluginDescriptionFile getDescription();

    File getDataFolder();

    Server getServer();

    String getName();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
