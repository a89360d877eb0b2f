// Stand-in for a server's start (stubs/): loads the plug-in jar, enables it, and reads console lines as one player.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {
    /** Each line lets the server go on for this many ticks, as a running server does. */
    static final int TICKS_PER_LINE = 5;

    /** java stubserver.Start <plug-in jar> [plugins folder] */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Start.class.getClassLoader());
        StubServer server = StubServer.start();
        load(server, loader, new File(args.length > 1 ? args[1] : "plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Start console = new Start(server);
        String line;
        while ((line = in.readLine()) != null && console.handle(line.trim())) { }
        server.stop();
    }

    /**
     * Makes the plug-in of the plugin.yml that the loader holds, with its data folder under the
     * plugins folder, and enables it. Its onEnable first asks a remote check whose address is
     * hidden, which fails here; the steps that onEnable takes after the check are then taken one
     * by one, as it names them.
     */
    public static JavaPlugin load(StubServer server, ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream yml = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(yml);
        }
        Class<?> main = Class.forName(description.getMain(), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        File dataFolder = new File(pluginsFolder, description.getName());
        dataFolder.mkdirs();
        plugin.init(description, dataFolder);
        server.addPlugin(plugin);

        main.getField("that").set(null, plugin);
        Class.forName("com.mirebex.customevents.parameter.ItemList", true, loader).getDeclaredConstructor().newInstance();
        run(loader, "com.mirebex.customevents.utils.ConfigUtils", "setup");
        run(loader, "com.mirebex.customevents.variable.Globals", "setup");
        Class.forName("com.mirebex.customevents.utils.DocumentationUtils", true, loader).getMethod("setup", Plugin.class).invoke(null, plugin);
        run(loader, "com.mirebex.customevents.trigger.CustomTriggerHandler", "setup");
        run(loader, "com.mirebex.customevents.action.CustomAction", "setup");
        run(loader, "com.mirebex.customevents.condition.CustomCondition", "setup");
        return plugin;
    }

    private static void run(ClassLoader loader, String clazz, String method) throws Exception {
        Class.forName(clazz, true, loader).getMethod(method).invoke(null);
    }

    private final StubServer server;
    private StubPlayer player;

    public Start(StubServer server) {
        this.server = server;
    }

    /**
     * One console line: "/command", "join [name]", "op", "deop", "break x y z", "chat message",
     * "click slot", "close", "tick [n]" or "stop". False after stop.
     */
    public boolean handle(String line) {
        String[] w = line.split(" +");
        CommandSender sender = player == null ? server.getConsoleSender() : player;
        if (line.startsWith("/")) server.dispatchCommand(sender, line.substring(1));
        else if (w[0].equals("join")) player = server.join(w.length > 1 ? w[1] : "Steve");
        else if (w[0].equals("stop")) return false;
        else if (w[0].equals("tick")) server.tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
        else if (player == null) System.out.println("No player has joined: type join first");
        else if (w[0].equals("op") || w[0].equals("deop")) player.setOp(w[0].equals("op"));
        else if (w[0].equals("break")) server.breakBlock(player, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
        else if (w[0].equals("chat")) server.chat(player, line.substring(4).trim());
        else if (w[0].equals("click")) player.click(Integer.parseInt(w[1]));
        else if (w[0].equals("close")) player.closeInventory();
        else System.out.println("Unknown line: " + line);
        server.tick(TICKS_PER_LINE);
        if (player != null && player.getOpenInventoryTop() != null) printInventory(player.getOpenInventoryTop());
        return true;
    }

    private static void printInventory(Inventory inv) {
        StringBuilder s = new StringBuilder("[inventory] " + ChatColor.stripColor(((StubInventory) inv).getTitle()));
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack is = inv.getItem(i);
            if (is == null) continue;
            String name = is.getItemMeta() == null ? null : is.getItemMeta().getDisplayName();
            s.append("\n  ").append(i).append(": ").append(ChatColor.stripColor(name == null ? is.getType().name() : name));
        }
        System.out.println(s);
    }
}
