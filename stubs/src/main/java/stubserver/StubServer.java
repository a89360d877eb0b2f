// Stand-in server (stubs/): one world, players, commands from plugin.yml, events and a tick-driven scheduler.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class StubServer implements Server {
    private final StubScheduler scheduler = new StubScheduler();
    private final StubPluginManager pluginManager = new StubPluginManager(scheduler);
    private final StubConsole console = new StubConsole();
    private final Logger logger = Logger.getLogger("StubServer");
    private final StubWorld world = new StubWorld(this, "world");
    private final Map<String, StubPlayer> players = new LinkedHashMap<>();

    /** A new server with one world "world", made the one Bukkit.getServer() returns. */
    public static StubServer start() {
        StubServer s = new StubServer();
        Bukkit.setServer(s);
        return s;
    }

    @Override public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }
    @Override public String getVersion() { return "git-Stub (MC: 1.20.4)"; }
    @Override public StubScheduler getScheduler() { return scheduler; }
    @Override public StubPluginManager getPluginManager() { return pluginManager; }
    @Override public Logger getLogger() { return logger; }
    @Override public StubConsole getConsoleSender() { return console; }
    public StubWorld getWorld() { return world; }

    @Override
    public synchronized Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(players.values()));
    }

    @Override
    public synchronized StubPlayer getPlayer(String name) {
        // Exact match, case ignored; a real server's getPlayer(String) also finds an online player
        // by a name prefix.
        return name == null ? null : players.get(name.toLowerCase(Locale.ROOT));
    }

    /** Sizes must be a multiple of 9 from 9 to 54, as on a real server. */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0)
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new StubInventory(owner, size, title);
    }

    /** Registers the plug-in (commands, isPluginEnabled) and enables it, calling onEnable. */
    public void addPlugin(JavaPlugin plugin) {
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
    }

    /** Disables every plug-in, last added first. */
    public void stop() {
        List<Plugin> list = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
        Collections.reverse(list);
        for (Plugin p : list) pluginManager.disablePlugin(p);
    }

    /** Advances the scheduler (and the world clock) n ticks. */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            scheduler.tick();
            world.setFullTime(world.getFullTime() + 1);
        }
    }

    /** The line has no leading '/': its first word is the label, looked up in the plugin.yml commands and aliases. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] words = line.split(" ");
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Plugin p : pluginManager.getPlugins()) {
            if (!(p instanceof JavaPlugin) || !p.isEnabled()) continue;
            String bare = label;
            if (label.startsWith(p.getName().toLowerCase(Locale.ROOT) + ":")) bare = label.substring(label.indexOf(':') + 1);
            for (Map.Entry<String, Map<String, Object>> c : p.getDescription().getCommands().entrySet()) {
                List<String> aliases = aliases(c.getValue().get("aliases"));
                if (!c.getKey().equalsIgnoreCase(bare) && aliases.stream().noneMatch(bare::equalsIgnoreCase)) continue;
                Command cmd = new Command(c.getKey(), aliases);
                try {
                    // Calls the plug-in's own onCommand, so an executor set with setExecutor is
                    // unused and the plugin.yml permission is not checked; a real server does
                    // both.
                    boolean ok = ((JavaPlugin) p).onCommand(sender, cmd, bare, args);
                    Object usage = c.getValue().get("usage");
                    if (!ok && usage != null && !usage.toString().isEmpty())
                        for (String u : usage.toString().replace("<command>", bare).split("\n")) sender.sendMessage(u);
                } catch (Throwable t) {
                    System.err.println("Unhandled exception executing command '" + bare + "' in plugin " + p);
                    t.printStackTrace();
                    sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
                }
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    private static List<String> aliases(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) for (Object a : (List<?>) o) out.add(String.valueOf(a));
        else if (o != null) out.add(o.toString());
        return out;
    }

    /** A new online player in the world at 0,64,0; fires PlayerJoinEvent. */
    public StubPlayer join(String name) {
        StubPlayer p;
        synchronized (this) {
            if (players.containsKey(name.toLowerCase(Locale.ROOT))) throw new IllegalStateException(name + " is already online");
            p = new StubPlayer(this, name, new Location(world, 0, 64, 0));
            players.put(name.toLowerCase(Locale.ROOT), p);
        }
        // Only PlayerJoinEvent fires; a real server fires the login events before it.
        PlayerJoinEvent e = new PlayerJoinEvent(p, name + " joined the game");
        pluginManager.callEvent(e);
        if (e.getJoinMessage() != null) System.out.println("[server] " + ChatColor.stripColor(e.getJoinMessage()));
        return p;
    }

    /** Fires BlockBreakEvent; unless cancelled the block becomes AIR and true is returned. */
    public boolean breakBlock(StubPlayer p, int x, int y, int z) {
        Block b = world.getBlockAt(x, y, z);
        BlockBreakEvent e = new BlockBreakEvent(b, p);
        pluginManager.callEvent(e);
        if (e.isCancelled()) return false;
        // No items drop here, while a real server drops the block's items unless a handler turns
        // that off.
        b.setType(Material.AIR);
        return true;
    }

    /** Fires AsyncPlayerChatEvent (synchronously); unless cancelled sends "<name> msg" to the remaining recipients. */
    public void chat(StubPlayer p, String msg) {
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(false, p, msg, new HashSet<>(getOnlinePlayers()));
        pluginManager.callEvent(e);
        if (e.isCancelled()) return;
        // Formats with getName where a real server uses the player's display name.
        String text = String.format(e.getFormat(), p.getName(), e.getMessage());
        for (Player r : e.getRecipients()) r.sendMessage(text);
    }

    @Override
    public String toString() {
        return "StubServer{" + getVersion() + "}";
    }
}
