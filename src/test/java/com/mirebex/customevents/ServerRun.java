package com.mirebex.customevents;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import stubserver.Start;
import stubserver.StubInventory;
import stubserver.StubPlayer;
import stubserver.StubServer;

/**
 * The plug-in started as the start example starts it, in a plugins folder of its own, with
 * scripts written into handlers/ first and console lines typed through the example's console.
 */
class ServerRun {
    final File plugins;
    StubServer server;
    Start console;

    ServerRun(File plugins, String... scripts) throws Exception {
        this.plugins = plugins;
        for (int i = 0; i + 1 < scripts.length; i += 2) script(scripts[i], scripts[i + 1]);
        start();
    }

    void start() throws Exception {
        server = StubServer.start();
        Start.load(server, getClass().getClassLoader(), plugins);
        console = new Start(server);
    }

    void script(String name, String yaml) throws IOException {
        File f = new File(plugins, "CustomEvents/handlers/" + name + ".yml");
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), yaml);
    }

    ServerRun type(String... lines) {
        for (String l : lines) console.handle(l);
        return this;
    }

    StubPlayer player(String name) {
        return server.getPlayer(name);
    }

    /** The player's messages without colour codes. */
    List<String> messages(String name) {
        return player(name).getMessages().stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    /** Clicks the first slot of the player's open inventory whose item has this name. */
    ServerRun click(String player, String item) {
        Inventory inv = player(player).getOpenInventoryTop();
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack is = inv.getItem(i);
            if (is != null && item.equals(ChatColor.stripColor(is.getItemMeta().getDisplayName()))) return type("click " + i);
        }
        throw new AssertionError("no " + item + " in " + ((StubInventory) inv).getTitle());
    }

    String title(String player) {
        Inventory inv = player(player).getOpenInventoryTop();
        return inv == null ? null : ChatColor.stripColor(((StubInventory) inv).getTitle());
    }

    String last(String name) {
        List<String> m = messages(name);
        return m.isEmpty() ? null : m.get(m.size() - 1);
    }
}
