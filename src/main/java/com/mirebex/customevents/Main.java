/*
 * Entry point of a Bukkit plugin that lets admins build event scripts in an inventory GUI and
 * saves them as YAML in the data folder's handlers directory. onEnable makes an HTTP request built
 * from strings returned by decrypt, reads the reply through classes found by name, and throws
 * instead of enabling when the reply's flag is true. Otherwise it sets the static field that and
 * runs the subsystem setups in order. onCommand handles reload, create, edit and placeholder
 * listing. Most JDK and subsystem calls go through static wrappers that link a MutableCallSite
 * once, keep it in a Linkage cell and call its target with invokeExact.
 */
package com.mirebex.customevents;

import com.mirebex.customevents.parameter.ItemList;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.customevents.trigger.CustomTriggerHandler;
import com.mirebex.customevents.trigger.CustomTriggerList;
import com.mirebex.customevents.utils.ConfigUtils;
import com.mirebex.customevents.variable.Globals;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.utils.tuple.DoubleTuple;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Static reference to the running plugin. onEnable assigns it only after the remote check
     * passes, and onDisable clears it. edit and the info subcommand read the plugin version
     * through it, so they expect the plugin to be enabled when they run.
     */
    public static Main that;
    /**
     * userId, productRef and productName are joined by gpi into its pipe-separated identifier.
     */
    private static String userId = "123123";
    private static String productName = "123123";
    private static String pluginToken = "123123";
    /**
     * Holds a literal at class load, but onEnable overwrites it with the version from the plugin
     * description before the subsystem setups run.
     */
    private static String pluginVersion = "1.0.7";
    private static String apiLevel = "0";
    private static String productRef = "123123";
    private static String purchaseToken = "123123";
    /**
     * Read by the info subcommand. The value 1, compared ignoring case, adds a literal suffix to
     * the version line; any other value adds nothing.
     */
    private static String marketplace = "1";
    /**
     * Each CallSite or MutableCallSite field below is assigned by the bootstrap method of the
     * matching name. It holds the same MutableCallSite that method returns, whatever the field's
     * declared type.
     */
    static CallSite openConnectionSite;
    static CallSite setConnectTimeoutSite;
    static CallSite setReadTimeoutSite;
    static CallSite setRequestPropertySite1;
    static MutableCallSite setRequestPropertySite2;
    static MutableCallSite setRequestPropertySite3;
    static MutableCallSite setRequestMethodSite;
    static CallSite setInstanceFollowRedirectsSite;
    static MutableCallSite forNameSite1;
    static MutableCallSite forNameSite2;
    static MutableCallSite getResponseCodeSite;
    static CallSite getDeclaredMethodSite1;
    static CallSite forNameSite3;
    static CallSite getDeclaredMethodSite2;
    static MutableCallSite getDeclaredMethodSite3;
    static MutableCallSite forNameSite4;
    static CallSite getDeclaredMethodSite4;
    static MutableCallSite getDeclaredConstructorSite;
    static MutableCallSite newInstanceSite;
    static MutableCallSite getInputStreamSite;
    static CallSite invokeSite1;
    static MutableCallSite invokeSite2;
    static MutableCallSite invokeSite3;
    static CallSite invokeSite4;
    static CallSite booleanValueSite;
    static CallSite getDescriptionSite;
    static MutableCallSite getVersionSite;
    static CallSite setupConfigUtilsSite;
    static MutableCallSite setupGlobalsSite;
    static CallSite setupDocumentationSite;
    static MutableCallSite setupTriggerHandlerSite;
    static MutableCallSite setupCustomActionSite;
    static CallSite setupCustomConditionSite;

    /**
     * The remote check and all setup steps share one try block whose catch rethrows, so any
     * exception during the check means no setup step runs.
     */
    public void onEnable() {
        try {
            int unused = -27 - 26;
            // A Throwable created here has this class and onEnable as its top frame. Every key
            // that decrypt derives in this method is therefore the same, and moving these calls
            // into another method would change the key.
            StackTraceElement element = new Throwable().getStackTrace()[0];
            String message1 = new String(decrypt("".getBytes(), element));
            StackTraceElement element1 = new Throwable().getStackTrace()[0];
            String message2 = new String(decrypt("".getBytes(), element1));
            StackTraceElement element2 = new Throwable().getStackTrace()[0];
            String message3 = new String(decrypt("".getBytes(), element2));
            StackTraceElement element3 = new Throwable().getStackTrace()[0];
            String message4 = new String(decrypt("".getBytes(), element3));
            StackTraceElement element4 = new Throwable().getStackTrace()[0];
            new String(decrypt("".getBytes(), element4));
            StackTraceElement element5 = new Throwable().getStackTrace()[0];
            String message5 = new String(decrypt("".getBytes(), element5));
            StackTraceElement element6 = new Throwable().getStackTrace()[0];
            String message6 = new String(decrypt("".getBytes(), element6));
            StackTraceElement element7 = new Throwable().getStackTrace()[0];
            // The cast must hold because every later connection call site is bound to a method of
            // HttpURLConnection and casts its Object receiver to that class.
            HttpURLConnection connection = (HttpURLConnection) openConnection(new URL(new String(decrypt("".getBytes(), element7))));
            int unused1 = ~0xb & ~0x1c;
            // Timeouts are in milliseconds: 5 seconds to connect and 15 seconds per read. A
            // timeout throws from getResponseCode or from the read, and the outer catch passes it
            // on, so the plugin does not enable.
            setConnectTimeout(connection, 5000);
            setReadTimeout(connection, 15000);
            StackTraceElement element8 = new Throwable().getStackTrace()[0];
            String propertyKey1 = new String(decrypt("".getBytes(), element8));
            StackTraceElement element9 = new Throwable().getStackTrace()[0];
            setRequestProperty1(connection, propertyKey1, new String(decrypt("".getBytes(), element9)));
            StackTraceElement element10 = new Throwable().getStackTrace()[0];
            String propertyKey2 = new String(decrypt("".getBytes(), element10));
            StackTraceElement element11 = new Throwable().getStackTrace()[0];
            setRequestProperty2(connection, propertyKey2, new String(decrypt("".getBytes(), element11)));
            StackTraceElement element12 = new Throwable().getStackTrace()[0];
            String propertyKey3 = new String(decrypt("".getBytes(), element12));
            StackTraceElement element13 = new Throwable().getStackTrace()[0];
            setRequestProperty3(connection, propertyKey3, new String(decrypt("".getBytes(), element13)));
            StackTraceElement element14 = new Throwable().getStackTrace()[0];
            // setRequestMethod has to run before getResponseCode opens the connection, since
            // HttpURLConnection rejects a method change once connected.
            setRequestMethod(connection, new String(decrypt("".getBytes(), element14)));
            // Redirects are followed, so the status compared with 200 below belongs to the final
            // response.
            setInstanceFollowRedirects(connection, true);
            StackTraceElement element15 = new Throwable().getStackTrace()[0];
            // instanceClass is instantiated further down through its no-argument constructor.
            // resultClass supplies the flag and result methods looked up inside the status check.
            Class instanceClass = forName1(new String(decrypt("".getBytes(), element15)));
            StackTraceElement element16 = new Throwable().getStackTrace()[0];
            Class resultClass = forName2(new String(decrypt("".getBytes(), element16)));
            // A true answer from the remote check stops the plugin from enabling.
            if (getResponseCode(connection) == 200) {
                // Reached only for status 200. Any other status skips the whole check, enabling
                // continues, and the response body is never read.
                StackTraceElement element17 = new Throwable().getStackTrace()[0];
                // flagMethod is a no-parameter method of resultClass, invoked last on the value
                // that lookupMethod returns.
                Method flagMethod = getDeclaredMethod1(resultClass, new String(decrypt("".getBytes(), element17)), new Class[0]);
                StackTraceElement element18 = new Throwable().getStackTrace()[0];
                Class lookupClass = forName3(new String(decrypt("".getBytes(), element18)));
                StackTraceElement element19 = new Throwable().getStackTrace()[0];
                // lookupMethod is declared by lookupClass and takes exactly one String, matching
                // the single decrypted argument passed to it below.
                Method lookupMethod = getDeclaredMethod2(lookupClass, new String(decrypt("".getBytes(), element19)), new Class[]{String.class});
                StackTraceElement element20 = new Throwable().getStackTrace()[0];
                // resultMethod is also a no-parameter method of resultClass. It is called on the
                // object returned by the read method.
                Method resultMethod = getDeclaredMethod3(resultClass, new String(decrypt("".getBytes(), element20)), new Class[0]);
                StackTraceElement element21 = new Throwable().getStackTrace()[0];
                String readMethodName = new String(decrypt("".getBytes(), element21));
                Class[] readParameters = new Class[1];
                StackTraceElement element22 = new Throwable().getStackTrace()[0];
                // The read method's single parameter type is also resolved by name, so
                // getDeclaredMethod4 finds the overload taking exactly that type and no other.
                readParameters[0] = forName4(new String(decrypt("".getBytes(), element22)));
                // This is evaluated inside out. A new instance of instanceClass is created, its
                // read method is called with a reader over the response body, and resultMethod is
                // called on what that returns, giving result.
                Object result = invoke1(resultMethod,
                        invoke2(getDeclaredMethod4(instanceClass, readMethodName, readParameters), newInstance(getDeclaredConstructor(instanceClass, new Class[0]), new Object[0]),
                        new Object[]{new InputStreamReader(getInputStream(connection))}), new Object[0]);
                Object[] lookupArguments = new Object[1];
                StackTraceElement element23 = new Throwable().getStackTrace()[0];
                lookupArguments[0] = new String(decrypt("".getBytes(), element23));
                // lookupMethod is called on result with the decrypted string, then flagMethod on
                // its return value. booleanValue unboxes through a virtual handle, so a null flag
                // throws NullPointerException rather than counting as false.
                if (booleanValue((Boolean) invoke3(flagMethod, invoke4(lookupMethod, result, lookupArguments), new Object[0]))) {
                    // Each of the six decrypted messages gets its own line, with a leading and a
                    // trailing newline, so they print as one block in the server log.
                    throw new RuntimeException("\n" + message1 + "\n" + message2 + "\n" + message3 + "\n" + message4 + "\n" + message5 + "\n" + message6 + "\n");
                }
            }

            // Published only after the check, so no other code can reach the instance when
            // enabling is refused.
            that = this;
            // Reads the version through two call sites: one bound to getDescription on this
            // plugin, one to getVersion on the description it returns.
            pluginVersion = getVersion(getDescription(this));
            new ItemList();
            // The setups run in this fixed order, each through a call site bound to a static setup
            // method. If one throws, the later ones are skipped and the exception leaves onEnable.
            setupConfigUtils();
            setupGlobals();
            // DocumentationUtils.setup is the only setup step that receives the plugin instance as
            // an argument.
            setupDocumentation(this);
            setupTriggerHandler();
            setupCustomAction();
            setupCustomCondition();
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable, checked or not, so the server reports the
            // real cause instead of a wrapper.
            throw rethrow(thrown);
        }
    }

    public void onDisable() {
        // Globals.save runs before ConfigUtils.disable. Clearing that afterwards drops the static
        // reference to this instance, so edit and the info subcommand must not run after disable.
        Globals.save();
        ConfigUtils.disable();
        that = null;
    }

    /**
     * Opens the GUI editor for the script called name. With edit true the script must already
     * exist; with edit false the name must be free. Names are matched ignoring case, and a match
     * replaces name with the stored key, so typing myscript for a stored MyScript edits and saves
     * MyScript.yml.
     */
    public void edit(Player sender, String name, boolean edit) {
        CustomTriggerList triggerList = null;
        // original keeps the text as typed for the messages, since name may be replaced by the
        // stored key.
        String original = name;

        for (Map.Entry<String, CustomTriggerList> entry : CustomTriggerHandler.lists.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                // The first key equal ignoring case wins, so when keys differ only in case the
                // result depends on the map's iteration order.
                name = entry.getKey();
                triggerList = entry.getValue();
                break;
            }
        }

        // A final copy is needed because name may be reassigned above and the save callback below
        // captures it.
        final String fileName = name;
        if (edit && triggerList == null) {
            sm(sender, "The CustomEvents script " + original + " does not exist. Did you mean to create it instead?");
        } else if (!edit && triggerList != null) {
            sm(sender, "The CustomEvents script " + original + " already exists! Did you mean to edit it?");
        } else {
            // Only the create path reaches this point without a list, and it starts from an empty
            // CustomTriggerList.
            if (triggerList == null) {
                triggerList = new CustomTriggerList();
            }

            // GEObjectHandler passes the edited list back as done. Everything below runs inside
            // that callback and closes the player's inventory on every path.
            GEObjectHandler.open(sender, triggerList, done -> {
                Map serialized = (Map) SimpleSerializable.serializeAll(done);
                // An empty serialized map means the script holds nothing, so no file is written
                // and any existing file stays as it was.
                if (serialized.size() == 0) {
                    sm(sender, "Your script was empty, so was not saved.");
                    sender.closeInventory();
                    return;
                }

                try {
                    File handlersFolder = new File(getDataFolder(), "handlers");
                    File file = new File(handlersFolder, fileName + ".yml");
                    // Rejects names that resolve outside the handlers folder. For the name
                    // ../config, the canonical path is config.yml directly in the data folder,
                    // which does not start with the handlers path plus a separator.
                    if (!file.getCanonicalPath().startsWith(handlersFolder.getCanonicalPath() + File.separator)) {
                        sm(sender, "The script name " + fileName + " is not valid, so your script was not saved.");
                        sender.closeInventory();
                        return;
                    }

                    // Creates the folder that holds file. This can be a subfolder of handlers when
                    // the name contains a separator that stays inside it.
                    file.getParentFile().mkdirs();
                    YamlConfiguration yaml = new YamlConfiguration();
                    // The script goes under the handlers key. The editor.created keys record how
                    // the script was made, with the time in whole seconds: currentTimeMillis
                    // divided by 1000 turns 1700000001500 into 1700000001.
                    yaml.set("handlers", serialized);
                    yaml.set("editor.created.type", "gui");
                    yaml.set("editor.created.time", System.currentTimeMillis() / 1000L);
                    yaml.set("editor.created.mc", Bukkit.getServer().getBukkitVersion());
                    yaml.set("editor.created.version", that.getDescription().getVersion());
                    // The uid value comes from ConfigUtils.db and is stored as is, including null
                    // if the key is absent.
                    yaml.set("editor.created.uid", ConfigUtils.db.get("uid"));
                    yaml.set("editor.created.user", "123123");
                    // yaml.save replaces any file of the same name, which is how edit overwrites
                    // an existing script.
                    yaml.save(file);
                    // The path in this message is literal text and does not follow getDataFolder.
                    sm(sender, "Your script has been saved to " + ChatColor.DARK_AQUA + "plugins/CustomEvents/handlers/" + fileName + ".yml");
                } catch (Exception e) {
                    // Any failure while resolving paths or saving is printed to the console and
                    // reported to the player, and the inventory is still closed below.
                    e.printStackTrace();
                    sm(sender, "Something went wrong trying to save your script... Check the console for errors!");
                }

                sender.closeInventory();
            });
        }
    }

    /**
     * Returns false for any command other than customevents, so the server can show its own usage.
     * For customevents every branch returns true, and unknown or missing subcommands fall through
     * to the usage list at the end.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("customevents")) {
            if (args.length > 0) {
                // The argument is lowercased and must match as a whole, so info, plugin, pl, ver
                // and version in any case show the version. matches already requires a full match,
                // so the anchors change nothing.
                if (args[0].toLowerCase().matches("^info|plugin|pl|ver|version$")) {
                    // The suffix is literal text with its own version number and does not follow
                    // the description version printed before it.
                    String polymart = marketplace.equalsIgnoreCase("1") ? " (version 1.0.7 on Polymart)" : "";
                    sm(sender, "Running CustomEvents v" + that.getDescription().getVersion() + "" + polymart);
                    return true;
                }

                // reload and rl need the customevents.admin permission. vp has already told the
                // sender when the permission is missing, so the branch just returns.
                if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
                    if (!vp(sender, "customevents.admin")) {
                        return true;
                    }

                    sm(sender, "Reloading...");
                    // CustomTriggerHandler.reload runs synchronously between the two messages, so
                    // the second message appears only after it returns.
                    CustomTriggerHandler.reload();
                    sm(sender, "Reloaded. Please note that this command is not fully supported. If you experience any performance issues, please restart your server!");
                    return true;
                }

                if (args[0].equalsIgnoreCase("edit")) {
                    // The editor needs an inventory, so only players may use it. The player check
                    // comes before the permission check, so a console sender always gets the
                    // player message.
                    if (!(sender instanceof Player)) {
                        sm(sender, "Only players can run this command!");
                        return true;
                    }

                    if (!vp(sender, "customevents.admin")) {
                        return true;
                    }

                    // Without a script name, the usage message is built with the label the sender
                    // typed, such as an alias.
                    if (args.length < 2) {
                        sm(sender, "Correct usage: /" + label + " edit <name>");
                        return true;
                    }

                    // Passing true requires the script to exist; the create branch below passes
                    // false to require a free name.
                    this.edit((Player) sender, args[1], true);
                    return true;
                }

                if (args[0].equalsIgnoreCase("create")) {
                    if (!(sender instanceof Player)) {
                        sm(sender, "Only players can run this command!");
                        return true;
                    }

                    if (!vp(sender, "customevents.admin")) {
                        return true;
                    }

                    if (args.length < 2) {
                        sm(sender, "Correct usage: /" + label + " create <name>");
                        return true;
                    }

                    this.edit((Player) sender, args[1], false);
                    return true;
                }

                // The placeholders subcommand has no permission check, so any sender may list
                // placeholders.
                if (args[0].equalsIgnoreCase("placeholders")) {
                    if (args.length < 2) {
                        sm(sender, "Correct usage: /" + label + " placeholders <event> [placeholder]");
                        return true;
                    }

                    // The event name is resolved by CustomTriggerHandler.tryGetClazz, and null
                    // means no event class was found for it.
                    Class<? extends Event> eventClass = CustomTriggerHandler.tryGetClazz(args[1]);
                    if (eventClass == null) {
                        sm(sender, "Unknown event " + args[1]);
                        return true;
                    }

                    // Removes one trailing dot, then one leading dot: .player.name. becomes
                    // player.name. Each pattern matches only once at its anchor, so ..x becomes
                    // .x.
                    String placeholder = args.length > 2 ? args[2].replaceAll("\\.$", "").replaceAll("^\\.", "") : null;

                    try {
                        Map<String, DoubleTuple<Integer, Class<?>>> available = PlaceholderUtil.getAvailable(eventClass, placeholder);
                        // Both null and an empty map count as having no children.
                        if (available == null || available.size() == 0) {
                            sm(sender, "There are no available children for the placeholder " + placeholder + " in the event " + args[1]);
                            return true;
                        }

                        // Without a placeholder, a global entry with count 0 is added at the top
                        // level. This relies on getAvailable returning a map that accepts put.
                        if (placeholder == null) {
                            available.put("global.GLOBAL_NAME", new DoubleTuple(0, Object.class));
                        }

                        sm(sender, "Available placeholders:");
                        sender.sendMessage("");
                        // Keys are printed below the given placeholder: placeholder player and key
                        // name print {player.name}. At the top level the key is printed alone.
                        String prefix = placeholder == null ? "" : placeholder + ".";

                        for (Map.Entry<String, DoubleTuple<Integer, Class<?>>> entry : available.entrySet()) {
                            // val1 is the child count. Exactly 1 prints child; anything else,
                            // including 0 for the global entry, prints children.
                            sender.sendMessage(ChatColor.AQUA + "{" + ChatColor.DARK_AQUA + prefix + entry.getKey() + ChatColor.AQUA + "}   " + ChatColor.DARK_GRAY + ChatColor.ITALIC.toString() + ((DoubleTuple) entry.getValue()).val1() + " child" + (((Integer) ((DoubleTuple) entry.getValue()).val1()).intValue() == 1 ? "" : "ren") + " available");
                        }
                    } catch (Exception ignore) {
                        // Any exception from the lookup or the listing is reported as an unknown
                        // placeholder. The hint points to the /ct label rather than the one the
                        // sender used.
                        sm(sender, "The placeholder " + ChatColor.AQUA + placeholder + ChatColor.WHITE + " doesn't exist. Use " + ChatColor.AQUA + "/ct placeholders " + args[1] + ChatColor.WHITE + " for a list of all available placeholders");
                    }

                    return true;
                }
            }

            // Reached when there are no arguments or the first one matches no subcommand above.
            sm(sender, "Usage:");
            sm(sender, "/" + label + " <create/edit> <script name> " + ChatColor.DARK_GRAY + "create or edit a CustomEvents script using the GUI");
            sm(sender, "/" + label + " placeholders <event type> [placeholder] " + ChatColor.DARK_GRAY + "list all available placeholders for event type");
            sm(sender, "/" + label + " reload " + ChatColor.DARK_GRAY + "reload the plugin");
            return true;
        } else {
            // False tells the server this handler did not process the command.
            return false;
        }
    }

    /**
     * Every message to a sender goes through here, so all of them share the colored CustomEvents>
     * prefix, with the text appended in white.
     */
    public void sm(CommandSender s, String m) {
        s.sendMessage(ChatColor.DARK_AQUA + "CustomEvents" + ChatColor.AQUA.toString() + ChatColor.BOLD + "> " + ChatColor.WHITE + m);
    }

    /**
     * Returns whether s has perm. On false it has already told the sender, so callers only need to
     * return.
     */
    public boolean vp(CommandSender s, String perm) {
        if (!s.hasPermission(perm)) {
            sm(s, "You don't have permission to do this. Sorry!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds 1|userId|productRef|productName. It always starts with the literal 1 and uses pipes
     * as separators, without escaping any field.
     */
    public static String gpi() {
        return "1|" + userId + "|" + productRef + "|" + productName;
    }

    // The AES key is derived from the calling frame's class and method name.
    public static byte[] decrypt(byte[] data, StackTraceElement element) {
        try {
            // MD2 gives a 16-byte digest, and Arrays.copyOf extends it to 32 bytes, so the AES key
            // is 256 bits long.
            MessageDigest digest = MessageDigest.getInstance("MD2");
            // The digest input is the frame's class name followed directly by its method name,
            // encoded with the platform default charset.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(digest.digest((element.getClassName() + element.getMethodName()).getBytes()), 32), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, spec);
            // data is Base64 text that is decoded before decryption. With ECB and PKCS5 padding, a
            // non-empty decoded length must be a multiple of 16 bytes, or doFinal throws and
            // rethrow passes the exception on.
            return cipher.doFinal(Base64.getDecoder().decode(data));
        } catch (Throwable thrown) {
            // Crypto failures such as a wrong key or bad padding leave decrypt unwrapped, through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    // Bit 2 of kind selects a static target, bit 4 a virtual one.
    public static MethodHandle findBootstrapHandle(String className, String methodName, String descriptor, int kind) throws Throwable {
        // The lookup belongs to Main, so each target must be accessible from this class, or
        // findStatic and findVirtual throw IllegalAccessException.
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        Class owner = Class.forName(className);
        // The descriptor is resolved with the owner's class loader: (I)V becomes (int)void, and
        // ()Ljava/net/URLConnection; becomes ()URLConnection.
        MethodType methodType = MethodType.fromMethodDescriptorString(descriptor, owner.getClassLoader());
        // Callers pass 1 << 2 = 4 for names starting with v and 1 << 1 = 2 otherwise. With 2 this
        // test passes; with 4 it fails and the next test picks findVirtual.
        if ((kind & 2) != 0) {
            return lookup.findStatic(owner, methodName, methodType);
        } else {
            return (kind & 4) != 0 ? lookup.findVirtual(owner, methodName, methodType) : null;
        }
    }

    /**
     * Links the openConnection wrapper. With the name v it builds a virtual handle of type
     * (URL)URLConnection, adapts it to the requested (Object)URLConnection, and returns a new
     * MutableCallSite holding it, also kept in openConnectionSite.
     */
    static CallSite bootstrapOpenConnection(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                // The name decides static or virtual lookup. The wrappers pass v for instance
                // methods and w for static ones.
                MethodHandle target = findBootstrapHandle("java.net.URL", "openConnection", "()Ljava/net/URLConnection;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                // asType inserts casts between the caller's Object parameters and the real
                // receiver type, so a receiver that is not a URL fails with ClassCastException at
                // call time.
                MethodHandle handle = target.asType(type);
                // The site is created with the adapted type, which Linkage.site then compares with
                // the type the wrapper expects.
                openConnectionSite = new MutableCallSite(handle.type());
                openConnectionSite.setTarget(handle);
                return openConnectionSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            // Anything else, such as a WrongMethodTypeException from asType, leaves through
            // rethrow without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Binds setConnectTimeout virtually. The handle type (HttpURLConnection,int)void is adapted to
     * (Object,int)void, and the resulting site is kept in setConnectTimeoutSite.
     */
    static CallSite bootstrapSetConnectTimeout(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setConnectTimeout", "(I)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setConnectTimeoutSite = new MutableCallSite(handle.type());
                setConnectTimeoutSite.setTarget(handle);
                return setConnectTimeoutSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Has the same shape as the connect-timeout bootstrap, but its site goes to setReadTimeoutSite
     * and serves cells 4 and 5.
     */
    static CallSite bootstrapSetReadTimeout(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setReadTimeout", "(I)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setReadTimeoutSite = new MutableCallSite(handle.type());
                setReadTimeoutSite.setTarget(handle);
                return setReadTimeoutSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The first of three separate setRequestProperty sites, one per header in onEnable.
     * (HttpURLConnection,String,String)void becomes (Object,Object,Object)void, so non-String
     * arguments fail with ClassCastException.
     */
    static CallSite bootstrapSetRequestProperty1(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setRequestProperty", "(Ljava/lang/String;Ljava/lang/String;)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setRequestPropertySite1 = new MutableCallSite(handle.type());
                setRequestPropertySite1.setTarget(handle);
                return setRequestPropertySite1;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The second setRequestProperty site, kept in setRequestPropertySite2 and used by the wrapper
     * on cells 8 and 9.
     */
    static CallSite bootstrapSetRequestProperty2(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setRequestProperty", "(Ljava/lang/String;Ljava/lang/String;)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setRequestPropertySite2 = new MutableCallSite(handle.type());
                setRequestPropertySite2.setTarget(handle);
                return setRequestPropertySite2;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The third setRequestProperty site, kept in setRequestPropertySite3 and used by the wrapper
     * on cells 10 and 11.
     */
    static CallSite bootstrapSetRequestProperty3(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setRequestProperty", "(Ljava/lang/String;Ljava/lang/String;)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setRequestPropertySite3 = new MutableCallSite(handle.type());
                setRequestPropertySite3.setTarget(handle);
                return setRequestPropertySite3;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds setRequestMethod as (Object,Object)void. The method name argument is cast to String
     * when called.
     */
    static CallSite bootstrapSetRequestMethod(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setRequestMethod", "(Ljava/lang/String;)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setRequestMethodSite = new MutableCallSite(handle.type());
                setRequestMethodSite.setTarget(handle);
                return setRequestMethodSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * (Z)V becomes (Object,boolean)void, so the flag stays a primitive and is never boxed on the
     * way in.
     */
    static CallSite bootstrapSetInstanceFollowRedirects(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "setInstanceFollowRedirects", "(Z)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setInstanceFollowRedirectsSite = new MutableCallSite(handle.type());
                setInstanceFollowRedirectsSite.setTarget(handle);
                return setInstanceFollowRedirectsSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Class.forName is static, and its wrapper passes w, so kind 2 selects findStatic;
     * (String)Class is adapted to (Object)Class. Through a lookup handle, forName uses Main's
     * class loader, so the named class must be visible to it.
     */
    static CallSite bootstrapForName1(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "forName", "(Ljava/lang/String;)Ljava/lang/Class;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                forNameSite1 = new MutableCallSite(handle.type());
                forNameSite1.setTarget(handle);
                return forNameSite1;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A second forName site with the same binding, kept in forNameSite2 for cells 18 and 19.
     */
    static CallSite bootstrapForName2(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "forName", "(Ljava/lang/String;)Ljava/lang/Class;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                forNameSite2 = new MutableCallSite(handle.type());
                forNameSite2.setTarget(handle);
                return forNameSite2;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static CallSite bootstrapGetResponseCode(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "getResponseCode", "()I", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getResponseCodeSite = new MutableCallSite(handle.type());
                getResponseCodeSite.setTarget(handle);
                return getResponseCodeSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds Class.getDeclaredMethod as (Object,Object,Class[])Method. The lookup sees only methods
     * declared by that class itself, not inherited ones.
     */
    static CallSite bootstrapGetDeclaredMethod1(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "getDeclaredMethod", "(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getDeclaredMethodSite1 = new MutableCallSite(handle.type());
                getDeclaredMethodSite1.setTarget(handle);
                return getDeclaredMethodSite1;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A third forName site, kept in forNameSite3 and used to resolve lookupClass in onEnable.
     */
    static CallSite bootstrapForName3(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "forName", "(Ljava/lang/String;)Ljava/lang/Class;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                forNameSite3 = new MutableCallSite(handle.type());
                forNameSite3.setTarget(handle);
                return forNameSite3;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The getDeclaredMethod site for lookupMethod, kept in getDeclaredMethodSite2.
     */
    static CallSite bootstrapGetDeclaredMethod2(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "getDeclaredMethod", "(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getDeclaredMethodSite2 = new MutableCallSite(handle.type());
                getDeclaredMethodSite2.setTarget(handle);
                return getDeclaredMethodSite2;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The getDeclaredMethod site for resultMethod, kept in getDeclaredMethodSite3.
     */
    static CallSite bootstrapGetDeclaredMethod3(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "getDeclaredMethod", "(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getDeclaredMethodSite3 = new MutableCallSite(handle.type());
                getDeclaredMethodSite3.setTarget(handle);
                return getDeclaredMethodSite3;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The forName site that resolves the read method's parameter type, kept in forNameSite4.
     */
    static CallSite bootstrapForName4(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "forName", "(Ljava/lang/String;)Ljava/lang/Class;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                forNameSite4 = new MutableCallSite(handle.type());
                forNameSite4.setTarget(handle);
                return forNameSite4;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The getDeclaredMethod site for the read method on instanceClass, kept in
     * getDeclaredMethodSite4.
     */
    static CallSite bootstrapGetDeclaredMethod4(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "getDeclaredMethod", "(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getDeclaredMethodSite4 = new MutableCallSite(handle.type());
                getDeclaredMethodSite4.setTarget(handle);
                return getDeclaredMethodSite4;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds getDeclaredConstructor as (Object,Class[])Constructor. onEnable passes an empty array,
     * asking for the no-argument constructor.
     */
    static CallSite bootstrapGetDeclaredConstructor(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Class", "getDeclaredConstructor", "([Ljava/lang/Class;)Ljava/lang/reflect/Constructor;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getDeclaredConstructorSite = new MutableCallSite(handle.type());
                getDeclaredConstructorSite.setTarget(handle);
                return getDeclaredConstructorSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds Constructor.newInstance as (Object,Object[])Object. An empty argument array matches
     * the no-argument constructor found above.
     */
    static CallSite bootstrapNewInstance(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.reflect.Constructor", "newInstance", "([Ljava/lang/Object;)Ljava/lang/Object;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                newInstanceSite = new MutableCallSite(handle.type());
                newInstanceSite.setTarget(handle);
                return newInstanceSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds getInputStream as (Object)InputStream. onEnable calls it only after a 200 status, when
     * the body can be read.
     */
    static CallSite bootstrapGetInputStream(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.net.HttpURLConnection", "getInputStream", "()Ljava/io/InputStream;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getInputStreamSite = new MutableCallSite(handle.type());
                getInputStreamSite.setTarget(handle);
                return getInputStreamSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds Method.invoke as (Object,Object,Object[])Object: the Method, the instance to call it
     * on, and the argument array, in that order.
     */
    static CallSite bootstrapInvoke1(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.reflect.Method", "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                invokeSite1 = new MutableCallSite(handle.type());
                invokeSite1.setTarget(handle);
                return invokeSite1;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The invoke site that runs the read method on the new instance, kept in invokeSite2.
     */
    static CallSite bootstrapInvoke2(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.reflect.Method", "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                invokeSite2 = new MutableCallSite(handle.type());
                invokeSite2.setTarget(handle);
                return invokeSite2;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The invoke site that runs flagMethod, whose result is cast to Boolean in onEnable.
     */
    static CallSite bootstrapInvoke3(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.reflect.Method", "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                invokeSite3 = new MutableCallSite(handle.type());
                invokeSite3.setTarget(handle);
                return invokeSite3;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The invoke site that runs lookupMethod on result with one string argument.
     */
    static CallSite bootstrapInvoke4(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.reflect.Method", "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                invokeSite4 = new MutableCallSite(handle.type());
                invokeSite4.setTarget(handle);
                return invokeSite4;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds Boolean.booleanValue as (Object)boolean. The receiver is cast to Boolean, so a Boolean
     * is required and null throws.
     */
    static CallSite bootstrapBooleanValue(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("java.lang.Boolean", "booleanValue", "()Z", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                booleanValueSite = new MutableCallSite(handle.type());
                booleanValueSite.setTarget(handle);
                return booleanValueSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds getDescription on Main as a virtual call, so the receiver is cast to Main and
     * subclasses' overrides apply.
     */
    static CallSite bootstrapGetDescription(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.Main", "getDescription", "()Lorg/bukkit/plugin/PluginDescriptionFile;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getDescriptionSite = new MutableCallSite(handle.type());
                getDescriptionSite.setTarget(handle);
                return getDescriptionSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds PluginDescriptionFile.getVersion as (Object)String, with the description as receiver.
     */
    static CallSite bootstrapGetVersion(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("org.bukkit.plugin.PluginDescriptionFile", "getVersion", "()Ljava/lang/String;", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                getVersionSite = new MutableCallSite(handle.type());
                getVersionSite.setTarget(handle);
                return getVersionSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * ConfigUtils.setup is static with type ()void. Its wrapper passes w, so kind 2 selects
     * findStatic and asType leaves the type unchanged.
     */
    static CallSite bootstrapConfigUtilsSetup(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.utils.ConfigUtils", "setup", "()V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setupConfigUtilsSite = new MutableCallSite(handle.type());
                setupConfigUtilsSite.setTarget(handle);
                return setupConfigUtilsSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds the static Globals.setup, which onEnable calls after ConfigUtils.setup.
     */
    static CallSite bootstrapGlobalsSetup(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.variable.Globals", "setup", "()V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setupGlobalsSite = new MutableCallSite(handle.type());
                setupGlobalsSite.setTarget(handle);
                return setupGlobalsSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * DocumentationUtils.setup takes a Plugin, so the type becomes (Object)void and the argument
     * is cast to Plugin when called.
     */
    static CallSite bootstrapDocumentationSetup(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.utils.DocumentationUtils", "setup", "(Lorg/bukkit/plugin/Plugin;)V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setupDocumentationSite = new MutableCallSite(handle.type());
                setupDocumentationSite.setTarget(handle);
                return setupDocumentationSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds the static CustomTriggerHandler.setup, the fourth step of the setup sequence.
     */
    static CallSite bootstrapTriggerHandlerSetup(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.trigger.CustomTriggerHandler", "setup", "()V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setupTriggerHandlerSite = new MutableCallSite(handle.type());
                setupTriggerHandlerSite.setTarget(handle);
                return setupTriggerHandlerSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds the static CustomAction.setup, which runs after the trigger handler setup.
     */
    static CallSite bootstrapCustomActionSetup(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.action.CustomAction", "setup", "()V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setupCustomActionSite = new MutableCallSite(handle.type());
                setupCustomActionSite.setTarget(handle);
                return setupCustomActionSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds the static CustomCondition.setup, the last step of onEnable.
     */
    static CallSite bootstrapCustomConditionSetup(MethodHandles.Lookup lookup, String name, MethodType type) {
        try {
            try {
                MethodHandle target = findBootstrapHandle("com.mirebex.customevents.condition.CustomCondition", "setup", "()V", 1 << (name.charAt(0) == 'v' ? 2 : 1));
                MethodHandle handle = target.asType(type);
                setupCustomConditionSite = new MutableCallSite(handle.type());
                setupCustomConditionSite.setTarget(handle);
                return setupCustomConditionSite;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException();
            } catch (IllegalAccessException e) {
                throw new RuntimeException();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws thrown as is. The cast to T is unchecked and erased, so checked exceptions pass
     * without being declared or wrapped. The RuntimeException return type only lets callers write
     * throw rethrow(x); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls URL.openConnection on p0 through cell 0. On first use it runs the bootstrap from
     * openConnectionHandle with a lookup, the name v and the type (Object)URLConnection. keep
     * stores the site, or the LinkageError, so later calls reuse the site or rethrow the same
     * error.
     */
    private static URLConnection openConnection(Object p0) {
        // Even cells hold call sites, and the next odd cell holds the bootstrap handle that made
        // them: cell 0 pairs with cell 1.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(openConnectionHandle(), MethodHandles.lookup(), "v", openConnectionType()), null);
            } catch (LinkageError error) {
                // A failed link is stored too, so the bootstrap is not retried, and Linkage.get
                // rethrows the same error on each later call.
                linked = Linkage.keep(0, null, error);
            }
        }

        try {
            // invokeExact needs types that match the site exactly. p0 is declared Object and the
            // result is cast to URLConnection, matching (Object)URLConnection; changing either
            // throws WrongMethodTypeException.
            return (URLConnection) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            // pass rethrows unchanged, so an IOException from openConnection reaches onEnable
            // unwrapped.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resolves once a static method of Main with the bootstrapType signature and keeps it in cell
     * 1. A ReflectiveOperationException becomes a LinkageError through Linkage.failure and is
     * stored, so openConnection catches it and stores it in cell 0 too.
     */
    private static MethodHandle openConnectionHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Lookup,String,MethodType)CallSite, the signature shared by every bootstrap method in this
     * class. A method with any other signature is not found by findStatic.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    /**
     * (Object)URLConnection. Linkage.site checks it against the site's target type, and it is the
     * exact type invoked in openConnection.
     */
    private static MethodType openConnectionType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(URLConnection.class, parameters);
    }

    /**
     * Calls setConnectTimeout through cells 2 and 3 with type (Object,int)void. The invokeExact
     * call uses no result, which matches the void return.
     */
    private static void setConnectTimeout(Object p0, int p1) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(setConnectTimeoutHandle(), MethodHandles.lookup(), "v", setTimeoutType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 3, resolved and stored the same way as openConnectionHandle.
     */
    private static MethodHandle setConnectTimeoutHandle() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(3, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,int)void, shared by both timeout wrappers. Each still links its own site in its own
     * cell.
     */
    private static MethodType setTimeoutType() {
        Class<?>[] parameters = new Class[]{Object.class, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Calls setReadTimeout through cells 4 and 5, with the same type as setConnectTimeout.
     */
    private static void setReadTimeout(Object p0, int p1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(setReadTimeoutHandle(), MethodHandles.lookup(), "v", setTimeoutType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 5. A lookup failure is stored and then seen again in cell 4.
     */
    private static MethodHandle setReadTimeoutHandle() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(5, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Calls setRequestProperty through cells 6 and 7. All three arguments are typed Object here,
     * and the adapted target casts them to the connection and two Strings.
     */
    private static void setRequestProperty1(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(setRequestProperty1Handle(), MethodHandles.lookup(), "v", setRequestPropertyType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 7.
     */
    private static MethodHandle setRequestProperty1Handle() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(7, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,Object,Object)void, shared by the three request property wrappers.
     */
    private static MethodType setRequestPropertyType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * The second request property wrapper, on cells 8 and 9, with the same type as the first.
     */
    private static void setRequestProperty2(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(setRequestProperty2Handle(), MethodHandles.lookup(), "v", setRequestPropertyType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 9.
     */
    private static MethodHandle setRequestProperty2Handle() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(9, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The third request property wrapper, on cells 10 and 11.
     */
    private static void setRequestProperty3(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(setRequestProperty3Handle(), MethodHandles.lookup(), "v", setRequestPropertyType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 11.
     */
    private static MethodHandle setRequestProperty3Handle() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(11, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Calls setRequestMethod through cells 12 and 13. The method name is typed Object and cast to
     * String by the target.
     */
    private static void setRequestMethod(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(setRequestMethodHandle(), MethodHandles.lookup(), "v", setRequestMethodType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 13.
     */
    private static MethodHandle setRequestMethodHandle() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(13, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,Object)void, the exact type of the setRequestMethod invocation.
     */
    private static MethodType setRequestMethodType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Calls setInstanceFollowRedirects through cells 14 and 15. The boolean stays primitive,
     * matching (Object,boolean)void.
     */
    private static void setInstanceFollowRedirects(Object p0, boolean p1) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(setInstanceFollowRedirectsHandle(), MethodHandles.lookup(), "v", setInstanceFollowRedirectsType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 15.
     */
    private static MethodHandle setInstanceFollowRedirectsHandle() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(15, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,boolean)void. A boxed Boolean parameter here would no longer match the invokeExact
     * call.
     */
    private static MethodType setInstanceFollowRedirectsType() {
        Class<?>[] parameters = new Class[]{Object.class, Boolean.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Resolves a class by name through cells 16 and 17. Passing w makes the bootstrap use
     * findStatic for Class.forName, and a ClassNotFoundException at call time passes out
     * unwrapped.
     */
    private static Class forName1(Object p0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(forName1Handle(), MethodHandles.lookup(), "w", forNameType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }

        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 17.
     */
    private static MethodHandle forName1Handle() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(17, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)Class, shared by the four forName wrappers.
     */
    private static MethodType forNameType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Class.class, parameters);
    }

    /**
     * The second forName wrapper, on cells 18 and 19.
     */
    private static Class forName2(Object p0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(forName2Handle(), MethodHandles.lookup(), "w", forNameType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }

        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 19.
     */
    private static MethodHandle forName2Handle() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(19, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Calls getResponseCode through cells 20 and 21. The (int) cast matches the primitive int
     * return of the site type exactly.
     */
    private static int getResponseCode(Object p0) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(getResponseCodeHandle(), MethodHandles.lookup(), "v", getResponseCodeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }

        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 21.
     */
    private static MethodHandle getResponseCodeHandle() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(21, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)int. A boxed Integer return would not match the invocation in getResponseCode.
     */
    private static MethodType getResponseCodeType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * Looks up a declared method through cells 22 and 23. The class and name are typed Object and
     * cast by the adapted target.
     */
    private static Method getDeclaredMethod1(Object p0, Object p1, Class[] p2) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(getDeclaredMethod1Handle(), MethodHandles.lookup(), "v", getDeclaredMethodType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }

        try {
            return (Method) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 23.
     */
    private static MethodHandle getDeclaredMethod1Handle() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(23, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,Object,Class[])Method, shared by the four getDeclaredMethod wrappers.
     */
    private static MethodType getDeclaredMethodType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class, Class[].class};
        return MethodType.methodType(Method.class, parameters);
    }

    /**
     * The third forName wrapper, on cells 24 and 25.
     */
    private static Class forName3(Object p0) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(forName3Handle(), MethodHandles.lookup(), "w", forNameType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }

        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 25.
     */
    private static MethodHandle forName3Handle() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(25, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The second getDeclaredMethod wrapper, on cells 26 and 27.
     */
    private static Method getDeclaredMethod2(Object p0, Object p1, Class[] p2) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(getDeclaredMethod2Handle(), MethodHandles.lookup(), "v", getDeclaredMethodType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }

        try {
            return (Method) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 27.
     */
    private static MethodHandle getDeclaredMethod2Handle() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(27, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The third getDeclaredMethod wrapper, on cells 28 and 29.
     */
    private static Method getDeclaredMethod3(Object p0, Object p1, Class[] p2) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(getDeclaredMethod3Handle(), MethodHandles.lookup(), "v", getDeclaredMethodType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }

        try {
            return (Method) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 29.
     */
    private static MethodHandle getDeclaredMethod3Handle() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(29, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The fourth forName wrapper, on cells 30 and 31.
     */
    private static Class forName4(Object p0) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(forName4Handle(), MethodHandles.lookup(), "w", forNameType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }

        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 31.
     */
    private static MethodHandle forName4Handle() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(31, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Calls Method.invoke through cells 32 and 33. p0 is the Method, p1 the receiver and p2 the
     * arguments; exceptions thrown by the called method arrive wrapped by Method.invoke in
     * InvocationTargetException.
     */
    private static Object invoke1(Object p0, Object p1, Object[] p2) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(invoke1Handle(), MethodHandles.lookup(), "v", invokeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 33.
     */
    private static MethodHandle invoke1Handle() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(33, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,Object,Object[])Object, shared by the four invoke wrappers.
     */
    private static MethodType invokeType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class, Object[].class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The second invoke wrapper, on cells 34 and 35.
     */
    private static Object invoke2(Object p0, Object p1, Object[] p2) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(invoke2Handle(), MethodHandles.lookup(), "v", invokeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 35.
     */
    private static MethodHandle invoke2Handle() {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(35, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The fourth getDeclaredMethod wrapper, on cells 36 and 37.
     */
    private static Method getDeclaredMethod4(Object p0, Object p1, Class[] p2) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(getDeclaredMethod4Handle(), MethodHandles.lookup(), "v", getDeclaredMethodType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }

        try {
            return (Method) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 37.
     */
    private static MethodHandle getDeclaredMethod4Handle() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(37, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Calls Constructor.newInstance through cells 38 and 39, with p0 as the Constructor and p1 as
     * its arguments.
     */
    private static Object newInstance(Object p0, Object[] p1) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(newInstanceHandle(), MethodHandles.lookup(), "v", newInstanceType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 39.
     */
    private static MethodHandle newInstanceHandle() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(39, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,Object[])Object, the exact type used by newInstance.
     */
    private static MethodType newInstanceType() {
        Class<?>[] parameters = new Class[]{Object.class, Object[].class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Calls getDeclaredConstructor through cells 40 and 41. An empty p1 selects the no-argument
     * constructor.
     */
    private static Constructor getDeclaredConstructor(Object p0, Class[] p1) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(getDeclaredConstructorHandle(), MethodHandles.lookup(), "v", getDeclaredConstructorType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }

        try {
            return (Constructor) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 41.
     */
    private static MethodHandle getDeclaredConstructorHandle() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(41, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object,Class[])Constructor, the exact type used by getDeclaredConstructor.
     */
    private static MethodType getDeclaredConstructorType() {
        Class<?>[] parameters = new Class[]{Object.class, Class[].class};
        return MethodType.methodType(Constructor.class, parameters);
    }

    /**
     * Calls getInputStream through cells 42 and 43 and returns the response body stream.
     */
    private static InputStream getInputStream(Object p0) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(getInputStreamHandle(), MethodHandles.lookup(), "v", getInputStreamType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }

        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 43.
     */
    private static MethodHandle getInputStreamHandle() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(43, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)InputStream, the exact type used by getInputStream.
     */
    private static MethodType getInputStreamType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * Calls Boolean.booleanValue through cells 44 and 45. The (boolean) cast matches the primitive
     * return of the site type.
     */
    private static boolean booleanValue(Object p0) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(booleanValueHandle(), MethodHandles.lookup(), "v", booleanValueType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 45.
     */
    private static MethodHandle booleanValueHandle() {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(45, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)boolean. A non-Boolean receiver fails in the adapted target with ClassCastException.
     */
    private static MethodType booleanValueType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * The third invoke wrapper, on cells 46 and 47.
     */
    private static Object invoke3(Object p0, Object p1, Object[] p2) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(invoke3Handle(), MethodHandles.lookup(), "v", invokeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 47.
     */
    private static MethodHandle invoke3Handle() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(47, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The fourth invoke wrapper, on cells 48 and 49.
     */
    private static Object invoke4(Object p0, Object p1, Object[] p2) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.site(invoke4Handle(), MethodHandles.lookup(), "v", invokeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 49.
     */
    private static MethodHandle invoke4Handle() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(49, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Calls PluginDescriptionFile.getVersion through cells 50 and 51.
     */
    private static String getVersion(Object p0) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.site(getVersionHandle(), MethodHandles.lookup(), "v", getVersionType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 51.
     */
    private static MethodHandle getVersionHandle() {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(51, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)String, the exact type used by getVersion.
     */
    private static MethodType getVersionType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Calls getDescription on the plugin in p0 through cells 52 and 53.
     */
    private static PluginDescriptionFile getDescription(Object p0) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.site(getDescriptionHandle(), MethodHandles.lookup(), "v", getDescriptionType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }

        try {
            return (PluginDescriptionFile) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 53.
     */
    private static MethodHandle getDescriptionHandle() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(53, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)PluginDescriptionFile, the exact type used by getDescription.
     */
    private static MethodType getDescriptionType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(PluginDescriptionFile.class, parameters);
    }

    /**
     * Runs ConfigUtils.setup through cells 54 and 55. Passing w makes the bootstrap use
     * findStatic, and invokeExact takes no arguments.
     */
    private static void setupConfigUtils() {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54, Linkage.site(setupConfigUtilsHandle(), MethodHandles.lookup(), "w", setupType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 55.
     */
    private static MethodHandle setupConfigUtilsHandle() {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(55, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * ()void, shared by the setup wrappers that take no argument: ConfigUtils, Globals,
     * CustomTriggerHandler, CustomAction and CustomCondition.
     */
    private static MethodType setupType() {
        Class<?>[] parameters = new Class[]{};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Runs Globals.setup through cells 56 and 57.
     */
    private static void setupGlobals() {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56, Linkage.site(setupGlobalsHandle(), MethodHandles.lookup(), "w", setupType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 57.
     */
    private static MethodHandle setupGlobalsHandle() {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(57, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Runs DocumentationUtils.setup with the plugin in p0 through cells 58 and 59.
     */
    private static void setupDocumentation(Object p0) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58, Linkage.site(setupDocumentationHandle(), MethodHandles.lookup(), "w", setupDocumentationType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 59.
     */
    private static MethodHandle setupDocumentationHandle() {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(59, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * (Object)void, so the argument is passed as Object and cast to Plugin by the target.
     */
    private static MethodType setupDocumentationType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Runs CustomTriggerHandler.setup through cells 60 and 61.
     */
    private static void setupTriggerHandler() {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60, Linkage.site(setupTriggerHandlerHandle(), MethodHandles.lookup(), "w", setupType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 61.
     */
    private static MethodHandle setupTriggerHandlerHandle() {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(61, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Runs CustomAction.setup through cells 62 and 63.
     */
    private static void setupCustomAction() {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62, Linkage.site(setupCustomActionHandle(), MethodHandles.lookup(), "w", setupType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 63.
     */
    private static MethodHandle setupCustomActionHandle() {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(63, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Runs CustomCondition.setup through cells 64 and 65, the highest cells in the array.
     */
    private static void setupCustomCondition() {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64, Linkage.site(setupCustomConditionHandle(), MethodHandles.lookup(), "w", setupType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle for cell 65, the last index of the 66 cells.
     */
    private static MethodHandle setupCustomConditionHandle() {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(65, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    // One lazily filled cell per call site or bootstrap handle; the first stored result wins.
    private static final class Linkage {
        /**
         * 66 cells, two for each of the 33 wrappers, indexed by the literals in those wrappers. A
         * new wrapper needs two more cells and a larger array, or the get call throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(66);
        /**
         * value is the CallSite or bootstrap MethodHandle. When linking failed, error is set
         * instead and value is null.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills the cell only while it is still null, and the return reads the cell
         * again. When two threads link the same cell at once, both continue with whichever Linkage
         * was stored first.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored LinkageError on every call, so one failed link makes that wrapper fail
         * the same way for the life of the class.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * arguments holds the lookup, the name and the expected MethodType, in that order, and
         * they become the bootstrap's three parameters.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // A result that is not a CallSite, including null, is rejected.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // The target type must equal arguments[2] exactly. A site typed (URL)URLConnection
                // would not equal (Object)URLConnection, and this check catches it here rather
                // than at the first invokeExact.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }

                return made;
            } catch (Error error) {
                // Errors pass through as they are, so a LinkageError from the bootstrap keeps its
                // type.
                throw error;
            } catch (Throwable thrown) {
                // Everything else, including the ClassCastException and WrongMethodTypeException
                // above, becomes a BootstrapMethodError. That is a LinkageError, which the calling
                // wrapper catches and stores.
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Runs a bootstrap whose first parameter is a Lookup and whose parameter count is at least
         * two, then passes its result through MethodHandles.identity for the class in
         * arguments[2]. Any other bootstrap shape is rejected with BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    // invoke converts the result to the class in arguments[2]: for int it unboxes
                    // an Integer, and a result of the wrong type throws ClassCastException, which
                    // the last catch wraps.
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as is.
         * Otherwise IllegalAccessException gives IllegalAccessError, NoSuchMethodException gives
         * NoSuchMethodError, NoSuchFieldException gives NoSuchFieldError, and anything else, such
         * as ClassNotFoundException, gives IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                // The new error's cause is the exception's own cause if it has one, otherwise the
                // exception itself. A NoSuchMethodException with no cause becomes a
                // NoSuchMethodError caused by it.
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return error;
            }
        }

        /**
         * The same unchecked rethrow as Main.rethrow. The wrappers use it so the target's own
         * exceptions, such as an IOException from getResponseCode, leave the wrapper unwrapped.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
