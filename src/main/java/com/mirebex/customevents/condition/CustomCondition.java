/*
 * Holds an ordered map of condition entries that the constructor builds from a configuration map,
 * the GUI editor edits through getVars, and run checks against a Bukkit event. setup must be
 * called before run: it fills the static player, console and block method maps by reflection and
 * registers the matching CustomConditionType entries that run and the editor look up. run walks
 * the entries in insertion order. It treats "if"/"condition" keys as nested groups and other keys
 * as reflective lookups, whose result is combined with the configured value through Parser. The
 * first entry that comes out false makes the whole result false. serialize hands back the live
 * map, so edits made through the editor are what gets written out.
 */
package com.mirebex.customevents.condition;

import com.mirebex.customevents.ReflectionUtils;
import com.mirebex.customevents.java.Parser;
import com.mirebex.customevents.on.CustomActionOnType;
import com.mirebex.customevents.on.CustomConditionOnType;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.reflect.EventUnwrapper;
import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.GEIntermediateEnum;
import com.mirebex.guiobjecteditor.editor.type.IntermediateEnumInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class CustomCondition implements GEObject<CustomCondition>, SimpleSerializable<CustomCondition, Map<String, Object>> {
    /**
     * Filled only by withOn and read by the Add Condition inventory to list the targets a new
     * condition can apply to.
     */
    private Map<String, CustomConditionOnType> on = new HashMap<>();
    /**
     * Keys are "if"/"condition" group keys, "<on> <name>" reflective keys, or prefixed
     * player/console/block keys; insertion order decides both evaluation order in run and row
     * order in the editor.
     */
    private Map<String, Object> conditions = new LinkedHashMap<>();

    static {
        // The editor's factory passes an empty map, so the constructor adds no entries and the new
        // condition starts empty.
        ObjectHandlerType.register(
                new ObjectHandlerType<>(
                        CustomCondition.class,
                        () -> new CustomCondition(new LinkedHashMap<>())
                )
        );
    }

    /**
     * Replaces rather than merges: the old entries are cleared and each action on-type is
     * converted through CustomConditionOnType.from.
     */
    public CustomCondition withOn(Map<String, CustomActionOnType> on) {
        this.on.clear();
        for (Map.Entry<String, CustomActionOnType> e : on.entrySet()) {
            this.on.put(e.getKey(), CustomConditionOnType.from(e.getValue()));
        }
        return this;
    }

    public void getItem(GenericInventory.Item i) {
        i.material(XMaterial.HOPPER).name(ChatColor.GRAY + "Conditions " + ChatColor.GREEN + "(" + conditions.size() + ")");

        StringBuilder lore = new StringBuilder();
        int left = conditions.size();
        for (String s : conditions.keySet()) {
            lore.append(ChatColor.GRAY).append(" - ").append(s).append("\n");
            left--;
            // The length check runs after appending, so the line that crosses 150 characters is
            // still shown; left is decremented first, so "+ N more" counts only the keys not
            // listed.
            if (lore.length() > 150) {
                lore.append( ChatColor.YELLOW).append("+ ").append(left).append(" more");
                break;
            }
        }
        i.lore(ChatColor.GRAY, lore.toString());
    }

    public GEObject.Vars<CustomCondition> getVars() {
        Vars<CustomCondition> vars = new Vars<>();
        // The getter returns null because this slot only adds entries; the setter receives the
        // chosen on-type and condition type.
        vars.withIntermediate(1,
                CustomConditionOnType.class,
                CustomConditionType.class,
                GEIntermediateEnum.IntermediateTuple.class,
                "Add Condition",
                ignored -> null,
                (CustomCondition target, CustomConditionOnType option, CustomConditionType type) -> {
                    // A cancelled or incomplete selection leaves the map untouched.
                    if (option == null || type == null) return;
                    // The starting value follows the type's argument class: String gives "", a
                    // nested condition gives an empty group, boolean gives false, and numbers or
                    // any other primitive give the Double 0.0 (even for int or char); anything
                    // else takes the editor handler's default.
                    Class<?> arg = type.getArg();
                    Object def;
                    if (arg == String.class) {
                        def = "";
                    } else if (arg == CustomCondition.class)
                        def = new CustomCondition(null);
                    else if (arg == Boolean.class || arg == boolean.class)
                        def = false;
                    else if (Number.class.isAssignableFrom(arg) || arg.isPrimitive())
                        def = 0.0;
                    else
                        def = ObjectHandlerType.get(arg).getDefault();

                    // Produces a two-word key such as "player Health", which run splits on the
                    // space; adding the same type again overwrites the existing value.
                    target.conditions.put(option.getOn() + " " + type.serialize(), def);
                },
                new IntermediateEnumInventory(CustomConditionType.class, GEIntermediateEnum.IntermediateTuple.class, () ->
                        on.values().toArray(new CustomConditionOnType[0])
                )
        ).topRow(true);



        // Each entry takes a row of 9 slots: 0 shows the type, 1 the value, 7 the placeholder
        // switch where offered, and 8 delete.
        int row = 0;
        for (Map.Entry<String, Object> ct : conditions.entrySet()) {
            int offset = row * 9;
            int n = 0;

            // Display only: the setter ignores its input, so the type of an existing entry cannot
            // be changed here.
            vars.with(offset + n++, CustomConditionType.class,
                    "Condition", ignored -> CustomConditionType.get(ct.getKey()), (ignored, r) -> {});

            // A null value gives no class of its own, so the registered type's argument class is
            // used instead.
            Class<?> valueType = ct.getValue() == null ? CustomConditionType.get(ct.getKey()).getArg() : ct.getValue().getClass();
            // The getter returns the value the entry held when this Vars was built; the setter
            // writes back under the same key.
            vars.withUnsafe(offset + n++, valueType, ct.getKey(), c -> ct.getValue(), (c, r) -> conditions.put(ct.getKey(), r));

            // Replaces the value with its string form (null becomes "") so it can hold
            // placeholders; once it is a String, the next rebuild offers this button no longer.
            if (Number.class.isAssignableFrom(valueType) || valueType.isPrimitive() || valueType == Boolean.class || valueType.isEnum()) {
                vars.withAction(row * 9 + 7, XMaterial.GLASS, "Use Placeholders in Value", () ->
                        conditions.put(ct.getKey(), ct.getValue() == null ? "" : Objects.toString(ct.getValue()))
                );
            }

            vars.withAction(row * 9 + 8, XMaterial.BARRIER, "Delete", () ->
                conditions.remove(ct.getKey())
            );

            row++;
        }
        return vars;
    }

    /**
     * The given map becomes the group's conditions directly, with no copy and an unchecked cast to
     * String keys.
     */
    private static CustomCondition makeWithAll(Map<?, ?> m) {
        CustomCondition c = new CustomCondition(null);
        c.conditions = (Map<String, Object>) m;
        return c;
    }

    /**
     * A null map leaves an empty group. The contents of a "condition" map (or, failing that, an
     * "if" map) are copied in as top-level entries.
     */
    public CustomCondition(Map<?, ?> mo) {
        if (mo == null) return;
        Map<Object, Object> map = (Map<Object, Object>) mo;
        // getOrDefault falls back only when the "condition" key is absent; a "condition" key
        // mapped to null yields null, and "if" is not consulted.
        Object tc = map.getOrDefault("condition", map.get("if"));
        if (tc instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) tc).entrySet()) {
                conditions.put(e.getKey().toString(), e.getValue());
            }
        }

        Map<String, Object> ifPrefixed = new HashMap<>();
        for (Map.Entry<Object, Object> e : map.entrySet()) {
            String k = Objects.toString(e.getKey());
            Object v = e.getValue();
            // Matches "if", "If2", "condition10" and similar, ignoring case; map values become
            // nested groups, and values that are neither a map nor a group are dropped.
            if (k.toLowerCase().matches("^(if|condition)[0-9]*$")) {
                if (v instanceof Map) {
                    v = makeWithAll((Map<String, Object>) v);
                }
                if (v instanceof CustomCondition) {
                    this.conditions.put(k, v);
                }
            } else if (k.matches("^if[A-Z ].*$")) {
                ifPrefixed.put(k.replaceFirst("if", ""), v);
            }
        }
        if (ifPrefixed.size() > 0) {
            // The "if<millis>" key matches the group pattern that run checks.
            this.conditions.put("if" + System.currentTimeMillis(), makeWithAll(ifPrefixed));
        }

        // A lone nested group is flattened into this one. For example, a config holding only
        // "ifPlayer health: 20" ends up as {"Player health": 20}.
        if (conditions.size() == 1) {
            Object o = conditions.values().toArray()[0];
            if (o instanceof CustomCondition) {
                this.conditions = ((CustomCondition) o).conditions;
            }
        }

    }

    /**
     * Must run before run is used, since run reads the method maps filled here.
     */
    public static void setup() {
        ExplicitCustomConditions.setup();

        for (Method m : Player.class.getMethods()) {
            if (m.getParameterCount() == 0 && shouldAllow(m)) {
                // replaceFirst removes the first "get" or "is" anywhere in the lowercased name, so
                // "getHealth" gives "health". When two methods give the same key, the one that
                // comes later in getMethods order wins.
                playerMethods.put(m.getName().toLowerCase().replaceFirst("get|is", ""), m);
                CustomConditionType.register(m, Player.class, "player", XMaterial.PLAYER_HEAD);
            }
        }
        for (Method m : ConsoleCommandSender.class.getMethods()) {
            if (m.getParameterCount() == 0 && shouldAllow(m)) {
                consoleMethods.put(m.getName().toLowerCase().replaceFirst("get|is", ""), m);
                CustomConditionType.register(m, ConsoleCommandSender.class, "console", XMaterial.COMMAND_BLOCK);
            }
        }
        for (Method m : Block.class.getMethods()) {
            if (m.getParameterCount() == 0 && shouldAllow(m)) {
                blockMethods.put(m.getName().toLowerCase().replaceFirst("get|is", ""), m);
                CustomConditionType.register(m, Block.class, "block", XMaterial.GRASS_BLOCK);
            }
        }

        // Registers every getter-like method of each on-type class not yet registered; unlike the
        // loops above, parameter count is not checked here.
        for (CustomConditionOnType t : CustomConditionOnType.values()) {
            if (t == null || CustomConditionType.isRegistered(t.getClazz())) continue;
            for (Method m : t.getClazz().getMethods()) {
                if (shouldAllow(m)) {
                    CustomConditionType.register(m, t.getClazz(), t.getOn(), t.getMaterial());
                }
            }
        }



    }

    private static Map<String, Method> methods = new HashMap<>();
    private static Map<String, Method> playerMethods = new HashMap<>();
    private static Map<String, Method> consoleMethods = new HashMap<>();
    private static Map<String, Method> blockMethods = new HashMap<>();


    /**
     * Only the name prefix is checked, ignoring case; callers that need no-argument methods check
     * parameter count themselves.
     */
    static boolean shouldAllow(Method m) {
        return m.getName().toLowerCase().startsWith("get") || m.getName().toLowerCase().startsWith("is");
    }

    /**
     * Returns true for an empty map and for entries whose value could not be resolved; only an
     * explicit false result stops evaluation.
     */
    public boolean run(Event e){
        boolean overall = true;
        for (Map.Entry<?, ?> entry : conditions.entrySet()) {
            String key = Objects.toString(entry.getKey());
            Object val = entry.getValue();

            Boolean part = null;

            // A plain "if"/"condition" key (optionally numbered) holds a nested group; a String
            // value here is a placeholder whose value must be "true", ANDed with the other entries.
            if (key.toLowerCase().matches("^(if|condition)[0-9]*$")) {
                // The placeholder name is wrapped in braces, so "foo" is computed as "{foo}".
                // Values that are neither a String nor a group are cast to a map and evaluated as
                // a one-off group.
                if (val instanceof String)
                    part = Objects.toString(PlaceholderUtil.compute('{' + (String) val + '}', e)).equalsIgnoreCase("true");
                else if (val instanceof CustomCondition)
                    part = ((CustomCondition) val).run(e);
                else part = makeWithAll((Map<String, Object>) val).run(e);
            } else {
                // A false explicit result ends the whole run; true or null still goes on to the
                // reflective check below.
                Boolean explicit = ExplicitCustomConditions.run(key, e, val);
                if (explicit == Boolean.FALSE) return false;

                // unique sentinel: stays in place when no method supplied a value
                Object noMethodVal = UUID.randomUUID();
                Object methodVal = noMethodVal;

                // A key with a space is "<on> <method>", split at the last space: "entity type
                // name" gives onType "entitytype" and method "name".
                if (key.matches("^.+ +.+$")) {
                    String onType = key.replaceAll("^(.+) +.+?$", "$1").toLowerCase().replaceAll("[^a-z0-9]", "");
                    key = key.replaceAll("^.+ +(.+?)$", "$1");
                    Object on = null;
                    try{
                        for (Method m : e.getClass().getMethods()){
                            if (m.getParameterCount() != 0) continue;
                            // Matches an event method whose name, with its first get/is/has
                            // removed, equals onType ignoring case, or whose full name does;
                            // exceptions from the lookup or invoke are swallowed, leaving on null.
                            if (m.getName().replaceFirst("get|is|has", "").equalsIgnoreCase(onType) || m.getName().equalsIgnoreCase(onType)){
                                on = m.invoke(e);
                                break;
                            }
                        }
                    }catch(Exception e1){

                    }
                    // If the event exposes nothing matching <on>, or it returned null, this entry
                    // is skipped rather than failing, and the later entries are still checked.
                    if (on == null) continue;

                    // Takes the first method on the target named key, ignoring case, with at most
                    // one parameter; if none matches, the sentinel stays and the entry is skipped.
                    for (Method m : on.getClass().getMethods()){
                        if (m.getName().equalsIgnoreCase(key) && m.getParameterCount() <= 1){
                            methodVal = ReflectionUtils.runMethod(m, on);
                            break;
                        }
                    }

                } else if (key.startsWith("player")){
                    Player p = EventUnwrapper.getPlayer(e);
                    if (p != null) {
                        Method m = playerMethods.get(key.replaceFirst("player", ""));
                        if (m != null) methodVal = ReflectionUtils.runMethod(m, p);
                    }
                }else if (key.startsWith("console")){
                    Method m = consoleMethods.get(key.replaceFirst("console", ""));
                    if (m != null) methodVal = ReflectionUtils.runMethod(m, Bukkit.getConsoleSender());
                }
                else if (key.startsWith("block")){
                    Block b = EventUnwrapper.getBlock(e);
                    if (b != null) {
                        Method m = blockMethods.get(key.replaceFirst("block", ""));
                        if (m != null) methodVal = ReflectionUtils.runMethod(m, b);
                    }

                }

                if (methodVal == noMethodVal) continue;
                // Builds "<actual> <configured>", for example method value 20.0 and configured ">=
                // 10" give "20.0 >= 10".
                String toParse = methodVal + " " + val;
                Object res = Parser.parse(toParse);
                // A Boolean result is used directly, and a "true"/"false" string is accepted in
                // any case; anything else passes only if its text equals the configured value,
                // ignoring case.
                if (res instanceof Boolean)
                    part = (Boolean) res;
                else if (Objects.toString(res).equalsIgnoreCase("true")){
                    part = true;
                }else if (Objects.toString(res).equalsIgnoreCase("false")){
                    part = false;
                }else part = Objects.toString(res).equalsIgnoreCase(Objects.toString(val));
            }

            if (part == Boolean.FALSE) return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> serialize() {
        // Returns the live map, not a copy, so later edits show up in what was serialized.
        return conditions;
    }
}
