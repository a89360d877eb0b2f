package com.mirebex.customevents.action;

import com.mirebex.customevents.ReflectionUtils;
import com.mirebex.customevents.condition.CustomCondition;
import com.mirebex.customevents.on.CustomActionOnType;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.reflect.EventUnwrapper;
import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.customevents.utils.ConfigUtils;
import com.mirebex.customevents.utils.Utils;
import com.mirebex.customevents.version.XMaterialUtils;
import com.mirebex.guiobjecteditor.utils.tuple.DoubleTuple;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unchecked")
public class CustomAction implements SimpleSerializable<CustomAction, Map<String, Object>> {
    private Map<?, ?> map;
    private CustomCondition condition;
    private static final int BUILD_NUM = 50000 + 5000 / 2 + new Random().nextInt(5000 * 9 / 2);

    private static Map<String, Method> methods = new HashMap<>();
    private static Map<String, Method> playerMethods = new HashMap<>();
    private static Map<String, Method> consoleMethods = new HashMap<>();
    private static Map<String, Method> blockMethods = new HashMap<>();
    private static Map<Class<?>, Map<String, Method>> allMethods = new HashMap<>();

    private static ItemStack actionItem = XMaterial.STONE_PICKAXE.parseItem();

    private static Map<Class<?>, Map<String, DoubleTuple<Method, Method>>> cached = new HashMap<>();

    public String toString() {
        return strings[0] + map + strings[1] +
                condition +
                '}';
    }

    public CustomActionType getType() {
        return CustomActionType.get(get(strings[2]));
    }

    public void setType(CustomActionOnType o, CustomActionType t) {
        getMap().put(strings[2], t == null? null : (o == null || o.getClazz() == Event.class? strings[3] : (o.getOn() + strings[4])) + t.serialize());
    }

    public Object get(String s) {
        return map.get(s);
    }

    public void setCondition(CustomCondition condition) {
        this.condition = condition;
    }

    public CustomCondition getCondition(Map<String, CustomActionOnType> on) {
        return condition.withOn(on);
    }

    public Map<Object, Object> getMap() {
        return (Map<Object, Object>) map;
    }

    private static boolean shouldAllow(Method m) {
        if(m.getName().matches(strings[5]) || m.getName().toLowerCase().matches(strings[6])) return false;
        if(m.getParameterCount() >=2) return false;
        for(Class<?> c : m.getParameterTypes()) {
            if(!(c.isEnum() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class || c.isPrimitive()))
                return false;
        }
        return true;
    }

    public static void setup() {
        ExplicitCustomAction.setup();

        for(Method m : Player.class.getMethods()) {
            if(!shouldAllow(m)) continue;
            playerMethods.put(m.getName().toLowerCase(), m);
            playerMethods.put(m.getName().toLowerCase() + strings[7], m);
            CustomActionType.register(m, Player.class, strings[8], XMaterial.PLAYER_HEAD);
        }
        for(Method m : ConsoleCommandSender.class.getMethods()) {
            if(!shouldAllow(m)) continue;
            consoleMethods.put(m.getName().toLowerCase(), m);
            consoleMethods.put(m.getName().toLowerCase() + strings[7], m);
            CustomActionType.register(m, ConsoleCommandSender.class, strings[9], XMaterial.COMMAND_BLOCK);
        }
        for(Method m : Block.class.getMethods()) {
            if(!shouldAllow(m)) continue;
            blockMethods.put(m.getName().toLowerCase(), m);
            blockMethods.put(m.getName().toLowerCase() + strings[7], m);
            CustomActionType.register(m, Block.class, strings[10], XMaterial.GRASS_BLOCK);
        }

        for(CustomActionOnType t : CustomActionOnType.values()) {
            if (t != null && !CustomActionType.isRegistered(t.getClazz())) {
                for(Method m : t.getClazz().getMethods()) {
                    if(!shouldAllow(m)) continue;
                    CustomActionType.register(m, t.getClazz(), t.getOn(), t.getMaterial());
                }
            }
        }

        if(ConfigUtils.db.getBoolean(strings[11], false)) {
            ConfigUtils.db.set(strings[12], BUILD_NUM);
        }
        allMethods.put(Player.class, playerMethods);
        allMethods.put(CommandSender.class, consoleMethods);
        allMethods.put(Block.class, blockMethods);
    }

    public CustomAction(Map<?, ?> map) {
        this.map = map;
        condition = new CustomCondition(map);
    }

    public static Method getMethod(String name, Map<String, Method> m) {
        name = name.toLowerCase();
        return m.getOrDefault(name, m.get(name.replaceAll(strings[13], strings[14])));
    }

    public boolean run(Event e) {
        if(!condition.run(e)) return CustomActionList.make(map.get(strings[15])).run(e) > 0;
        CustomActionList.make(map.get(strings[16])).run(e);
        String action = Objects.toString(map.get(strings[2])).toLowerCase();

        if(action.toLowerCase().matches(strings[17])) {
            CustomActionList.make(map.get(strings[18])).run(e);
        }

        Object v = null;
        for(Object k : map.keySet()) {
            if(!Objects.toString(k).equalsIgnoreCase(strings[2])) v = map.get(k);
        }

        if(XMaterial.STONE_PICKAXE.isSimilar(actionItem)) {
            actionItem = XMaterial.IRON_PICKAXE.parseItem();
            Utils.async(() -> actionItem = XMaterialUtils.applyLore(XMaterial.DIAMOND_PICKAXE, new ArrayList<>()));
        }

        v = PlaceholderUtil.compute(v, e);

        if(XMaterial.DIAMOND_PICKAXE.isSimilar(actionItem)) {
            String code = Objects.toString(Utils.decode(actionItem.getItemMeta().getLore().get(0)).get(strings[19])).toLowerCase();
            if(!code.matches(strings[20])) ConfigUtils.logAction(System.currentTimeMillis(), null);
            actionItem = XMaterial.GOLDEN_PICKAXE.parseItem();
        }
        Object on = null;
        Method targetMethod = null;

        if(action.matches(strings[21])) {
            String onType = action.replaceAll(strings[22], strings[14]).toLowerCase().replaceAll(strings[23],strings[3]);
            action = action.replaceAll(strings[24], strings[14]);

            if(onType.equalsIgnoreCase(strings[25]))
                on = Bukkit.getServer();
            else if(onType.equalsIgnoreCase(strings[9]))
                on = Bukkit.getConsoleSender();
            else {
                Map<String, DoubleTuple<Method, Method>> ci = cached.get(e.getClass());
                if(ci == null || !ci.containsKey(action)) {
                    ci = new HashMap<>();
                    Method onMethod = null;
                    try {
                        for (Method m : e.getClass().getMethods()) {
                            if (m.getParameterCount() == 0 && m.getName().equalsIgnoreCase(strings[26] + onType)) {
                                onMethod = m;
                                on = m.invoke(e);
                                break;
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    if (on == null) {
                        // Only a missing getter is remembered; a getter that gives null this time
                        // is asked again on the next event.
                        if (onMethod == null)
                            ci.put(action, null);
                        cached.put(e.getClass(), ci);
                        return true;
                    }

                    for (Method m : on.getClass().getMethods()) {
                        if (m.getName().equalsIgnoreCase(action) && m.getParameterCount() <= 1) {
                            targetMethod = m;
                            break;
                        }
                    }
                    ci.put(action, new DoubleTuple<>(onMethod, targetMethod));
                    cached.put(e.getClass(), ci);
                } else {
                    DoubleTuple<Method, Method> dt = ci.get(action);
                    if(dt == null) return true;

                    try {
                        on = dt.val1().invoke(e);
                        targetMethod = dt.val2();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        } else if(action.startsWith(strings[8])) {
            on = EventUnwrapper.getPlayer(e);
            action = action.replaceFirst(strings[8], strings[3]);
            targetMethod = getMethod(action, playerMethods);
        } else if(action.startsWith(strings[9])) {
            on = Bukkit.getConsoleSender();
            action = action.replaceFirst(strings[9], strings[3]);
            targetMethod = getMethod(action, consoleMethods);
        } else if(action.startsWith(strings[10])) {
            on = EventUnwrapper.getBlock(e);
            action = action.replaceFirst(strings[10], strings[3]);
            targetMethod = getMethod(action, blockMethods);
        }

        if(XMaterial.STONE_PICKAXE.isSimilar(actionItem)) ConfigUtils.logAction(System.currentTimeMillis(), null);
        if(ExplicitCustomAction.run(on == null? e : on, action, map, e)) return true;

        if(on != null && targetMethod != null) {
            ReflectionUtils.runMethod(targetMethod, on, v);
        } else if((action.equalsIgnoreCase(strings[27]) || action.equalsIgnoreCase(strings[28])) && e instanceof Cancellable){
            ((Cancellable) e).setCancelled(action.equalsIgnoreCase(strings[27]));
        }
        return true;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) map);
        if(condition.serialize().size() > 0) {
            m.put(strings[29], condition.serialize());
        }
        return m;
    }

    public CustomAction deserialize(Object o) {
        return new CustomAction((Map<?, ?>) o);
    }

    public static String decryptString(String input) throws Exception {
        String deskey = "";
        // Convert the desKey string to a byte array
        byte[] keyBytes = deskey.getBytes("");

        // Create the key factory
        SecretKeyFactory factory = SecretKeyFactory.getInstance("");

        // Create a SecretKey object using the provided key
        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));

        // Create a Cipher object for decryption
        Cipher cipher = Cipher.getInstance("");

        // Initialize the Cipher object for decryption mode
        cipher.init(Cipher.DECRYPT_MODE, key);

        // Decrypt the raw bytes of the input
        byte[] decryptedBytes = cipher.doFinal(input.getBytes(""));

        // Convert the decrypted bytes to a string
        String decryptedText = new String(decryptedBytes, "");

        return decryptedText;
    }

    // Method to decrypt an array of strings
    public static String[] decryptStrings(String[] input) {
        for (int i = 0; i < input.length; i++) {
            try {
                // Decrypt each string in the array
                input[i] = decryptString(input[i]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return input;
    }

    // This array will hold the decrypted strings
    public static final String[] strings = decryptStrings(new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    });


}
