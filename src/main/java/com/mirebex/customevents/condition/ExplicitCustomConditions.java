/*
 * Evaluates event conditions that are written as static methods of this class and marked with
 * CustomConditionInfo, against Bukkit events. setup must run first: it scans those methods and
 * fills the shared name table. runAll walks a condition map and combines its entries and nested
 * groups with and, or or xor, with optional inversion. run resolves one name to a method, converts
 * the raw value to the method's last parameter type, fetches the target objects from the event
 * through EventUnwrapper, and reduces the return value to a Boolean. A null result means no
 * verdict, and runAll skips it.
 */
package com.mirebex.customevents.condition;

import com.mirebex.customevents.java.Operator;
import com.mirebex.customevents.java.Parser;
import com.mirebex.customevents.parameter.ItemList;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.reflect.EventUnwrapper;
import com.mirebex.customevents.reflect.GenericMapUtils;
import com.mirebex.customevents.utils.TripleTuple;
import com.mirebex.customevents.variable.Globals;
import com.cryptomorin.xseries.XMaterial;
import com.mirebex.itembridge.ItemBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class ExplicitCustomConditions {

    /**
     * Wraps a nullable Boolean, so a result can carry null as well as true or false.
     */
    public static class DirectResult {

        private Boolean b;

        public DirectResult(Boolean b) {
            this.b = b;
        }

        public Boolean getResult() {
            return b;
        }

    }

    private static DirectResult dr(Boolean b) {
        return new DirectResult(b);
    }

    /**
     * Maps each lower-cased condition name variant to the method's parameter types, the method,
     * and the Boolean that counts as a pass: true for value names, false for negated names.
     */
    private static Map<String, TripleTuple<Class<?>[], Method, Boolean>> map = new HashMap<>();

    public static void setup() {
        try {
            // getDeclaredMethods returns methods in no fixed order, so when two methods register
            // the same name, whichever is processed later overwrites the earlier entry.
            for (Method m : ExplicitCustomConditions.class.getDeclaredMethods()) {
                CustomConditionInfo info = m.getAnnotation(CustomConditionInfo.class);
                if (info != null) {
                    Class<?>[] types = m.getParameterTypes();
                    // each name is registered with optional "if" prefix and "s" suffix
                    TripleTuple<Class<?>[], Method, Boolean> tt = new TripleTuple<>(types, m, true);
                    for (String s : info.value()) {
                        map.put(s.toLowerCase(), tt);
                        map.put(s.toLowerCase()+"s", tt);
                        map.put("if"+s.toLowerCase(), tt);
                        map.put("if"+s.toLowerCase()+"s", tt);
                    }
                    tt = new TripleTuple<>(types, m, false);
                    for (String s : info.negated()) {
                        map.put(s.toLowerCase(), tt);
                        map.put(s.toLowerCase()+"s", tt);
                        map.put("if"+s.toLowerCase(), tt);
                        map.put("if"+s.toLowerCase()+"s", tt);
                    }
                    // Uses the first value name, the first parameter type as the target and the
                    // second parameter type (String when there is none) as the input; an
                    // annotation with no value names throws here, and the catch below prints the
                    // exception and ends the scan.
                    CustomConditionType.register(info.value()[0], types[0], XMaterial.QUARTZ, (types.length == 1 ? String.class : types[1]));
                }
            }
        }catch(Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static Boolean runAll(Map<?, ?> map, Event e) {
        return runAll(map, e, 0);
    }

    private static final String[] INVERT_KEYS = {"invertIfResult", "invertIfStatementResult", "negateIfResult", "negateIfStatementResult"};
    private static final String[] INVERT_KEYS_NESTED = {"invert", "inverted", "invertIfResult", "invertIfStatementResult", "negateIfResult", "negateIfStatementResult"};
    private static final String[] COMBINE_KEYS = {"ifStatementCombine", "combineIfStatements", "ifCombineFunction"};
    private static final String[] COMBINE_KEYS_NESTED = {"combine", "ifStatementCombine", "combineIfStatements", "ifCombineFunction"};

    /**
     * At nest 0 only the long setting keys apply; nested groups also accept the short "invert" and
     * "combine" keys.
     */
    public static Boolean runAll(Map<?, ?> map, Event e, int nest) {
        boolean invert = GenericMapUtils.getFromMap(map, Boolean.class, false, (nest == 0 ? INVERT_KEYS : INVERT_KEYS_NESTED));
        boolean invFalse = invert;
        boolean invTrue = !invert;
        String[] combineKeys = (nest == 0 ? COMBINE_KEYS : COMBINE_KEYS_NESTED);
        // Only "or" or "xor" (any case) turns off and-mode; any other text, including an unknown
        // word, combines with and.
        boolean andIfStatements = !GenericMapUtils.getFromMap(map, String.class, "and", combineKeys).toLowerCase().matches("^x?or$");
        boolean xorIfStatements = GenericMapUtils.getFromMap(map, String.class, "and", combineKeys).equalsIgnoreCase("xor");
        boolean allNull = true;
        int numTrue = 0;
        for (Object kr : map.keySet()) {
            String k = String.valueOf(kr).toLowerCase();
            Object v = map.get(kr);
            Boolean c = null;
            // Keys such as "if", "if2" or "condition1" hold nested groups that are evaluated
            // recursively with their own combine and invert settings; non-map values under these
            // keys are ignored.
            if (k.matches("^(if|condition)[0-9]*$")) {
                if (!(v instanceof Map))
                    continue;
                c = runAll((Map<?, ?>) v, e, nest + 1);
            } else {
                // At the top level only keys starting with "if" are run as conditions; in nested
                // groups every key is tried, and a settings key that names no registered condition
                // gets null from run.
                if (nest != 0 || k.startsWith("if")) {
                    c = run(k, e, v);
                } else {
                    System.out.println(nest + " and " + k + " continue ");
                    continue;
                }
                System.out.println("Run " + k + " v " + v + " -> " + c);
            }
            // Null verdicts neither count nor clear allNull, so a group whose conditions all give
            // null passes.
            if (c == null)
                continue;
            if (c)
                numTrue += 1;
            allNull = false;
            // Short-circuits: in and-mode the first false decides the result, in or-mode the first
            // true does, and in xor-mode a second true fails the group.
            if (andIfStatements && !c) {
                return invFalse;
            } else if (!andIfStatements && c) {
                if (xorIfStatements) {
                    if (numTrue > 1) {
                        return invFalse;
                    } else {
                        continue;
                    }
                } else {
                    return invTrue;
                }
            }
        }
        // Example: in xor-mode with exactly one true, (false || true && true) ^ false gives true;
        // in or-mode with no true, the result is false; when allNull is set, the result is true
        // even if invert is set.
        return allNull || (andIfStatements || xorIfStatements && numTrue == 1) ^ invert;
    }

    private static final Pattern NUMBER_END_PATTERN = Pattern.compile("^(.+?)[0-9]*$");

    /**
     * Resolution order: the exact lower-cased name, then the name with a leading "if" removed,
     * then a "player", "block", "entity" or "console" prefix that chooses which event object to
     * use as the target.
     */
    public static Boolean run(String s, Event event, Object inputRaw) {
        if (inputRaw == null || s == null)
            return null;
        String onName = null;
        String original = s;
        s = s.toLowerCase();
        TripleTuple<Class<?>[], Method, Boolean> tt = map.get(s);
        if (tt == null && s.startsWith("if")) {
            // Stripping checks the caller's spelling, e.g. "ifHasItem" becomes "hasitem"; runAll
            // passes lower-cased keys, which rely on the registered "if" forms instead.
            if (original.matches("^if[A-Z ].*$")) {
                s = s.replaceFirst("if", "");
            }
            tt = map.get(s);
        }
        if (tt == null) {
            if (!s.matches("^(player|block|entity|console)(.+)$")) {
                System.out.println("Returning null");
                return null;
            }
            // Example: "playerhasitem" gives onName "player" and looks up "hasitem".
            onName = s.replaceAll("^(player|block|entity|console)(.+)$", "$1");
            tt = map.get(s.replaceAll("^(player|block|entity|console)(.+)$", "$2"));
            if (tt == null) {
                System.out.println("Not found in " + map);
                return null;
            }
        }
        Method m = tt.val2();
        Class<?>[] methodParams = tt.val1();
        // The last parameter is the input type only when the method takes more than one parameter;
        // a one-parameter method takes only a target.
        Class<?> c = methodParams[methodParams.length - 1];
        boolean trueValue = tt.val3();
        Object input = inputRaw;
        boolean alreadyParsed = false;
        if (methodParams.length > 1) {

            if (!c.isInstance(inputRaw)) {
                if (c == String.class) {
                    input = String.valueOf(inputRaw);
                } else if (c == boolean.class) {
                    input = Boolean.valueOf(String.valueOf(inputRaw));
                } else if (c == List.class) {
                    List<String> res = new ArrayList<>();
                    if (inputRaw instanceof List) {
                        for (Object o : ((List<?>) inputRaw)) {
                            res.add(String.valueOf(o));
                        }
                    } else {
                        res.add(String.valueOf(inputRaw));
                    }
                    input = res;
                } else if (c == Map.class) {
                    CustomConditionInfo info = m.getAnnotation(CustomConditionInfo.class);
                    // Without a default, a non-map input reaches invoke unchanged; the type
                    // mismatch throws, the catch prints it, and run returns null.
                    if (!info.mapDefaultValue().isEmpty()) {
                        Map<String, String> res = new HashMap<>();
                        if (inputRaw instanceof List) {
                            for (Object o : ((List<?>) inputRaw)) {
                                res.put(String.valueOf(o), info.mapDefaultValue());
                            }
                        } else {
                            res.put(String.valueOf(inputRaw), info.mapDefaultValue());
                        }
                        input = res;
                    }
                } else if (c == ItemList.class) {
                    // The ">= 1" passed here is the bound applied to entries that give none.
                    input = ItemList.deserialize(inputRaw, ">= 1");
                }
            }
        }
        try {
            Object[] pass = new Object[methodParams.length];
            // A one-parameter method takes only its target; its input joins the result below.
            int targets = methodParams.length > 1 ? methodParams.length - 1 : methodParams.length;
            for (int i = 0; i < targets; ++i) {
                // Each target parameter is filled from the event by its type, and onName, when
                // set, chooses which event object is meant.
                pass[i] = EventUnwrapper.getByTypeName(event, onName, methodParams[i]);
            }
            if (targets < methodParams.length) pass[targets] = input;
            Object r = m.invoke(null, pass);
            if (methodParams.length <= 1) {
                if (r instanceof Boolean) {
                    return ((Boolean) r) == trueValue;
                } else {
                    // The method returns a value and the input supplies the comparison, e.g. crop
                    // growth 0.5 with input ">= 0.5" parses "0.5 >= 0.5".
                    Object out = Parser.parse(r + " " + inputRaw);
                    Boolean outUse = null;
                    if (out instanceof Boolean) {
                        outUse = (Boolean) out;
                    } else if (out instanceof Number) {
                        outUse = ((Number) out).doubleValue() > 0;
                    } else if (out instanceof String) {
                        // matches() must cover the whole string, so only "true", "yes" or "1"
                        // count as true.
                        outUse = Objects.toString(out).toLowerCase().matches("^true|yes|1$");
                    }
                    if (outUse == null)
                        return null;
                    return outUse == trueValue;
                }
            } else {
                // A null or non-Boolean return, such as checkEntity given an empty list, is no
                // verdict, and negated names do not flip it.
                if (!(r instanceof Boolean))
                    return null;
                return ((Boolean) r) == trueValue;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @CustomConditionInfo({"cropGrowth", "cropAge"})
    static Double checkCropGrowth(Block b) {
        // Blocks whose data has no age, such as stone, give null.
        if (!(b.getBlockData() instanceof Ageable)) {
            return null;
        }
        double age = ((Ageable) b.getBlockData()).getAge();
        double max = ((Ageable) b.getBlockData()).getMaximumAge();
        // Example: age 3 of maximum 7 gives about 0.43, so values run from 0 to 1.
        return age / max;
    }

    /**
     * Passes when the entity type's enum name equals any listed name, ignoring case, e.g. "zombie"
     * matches ZOMBIE.
     */
    @CustomConditionInfo(
            value = {"targetIs", "targetType"},
            negated = {"targetIsNot", "notTargetType"}
    )
    static Boolean checkEntity(Entity e, List<String> input) {
        if (e == null || input == null || input.isEmpty())
            return null;
        return input.stream().anyMatch(e.getType().name()::equalsIgnoreCase);
    }

    /**
     * Set on the first isItemStack call from whether the plugin is enabled at that moment, and not
     * checked again after that.
     */
    private static Boolean HAS_ITEM_BRIDGE = null;

    private static boolean isItemStack(ItemStack is, String s) {
        if (HAS_ITEM_BRIDGE == null) {
            HAS_ITEM_BRIDGE = Bukkit.getServer().getPluginManager().isPluginEnabled("ItemBridge");
        }
        if (is == null) {
            // An empty slot matches no name, an empty name, "air", "minecraft:air" or "any".
            return s == null || s.isEmpty() || s.equalsIgnoreCase("air") || s.equalsIgnoreCase("minecraft:air") || s.equalsIgnoreCase("any");
        }
        if (s == null) {
            return false;
        }
        if (HAS_ITEM_BRIDGE) {
            if (s.contains(":")) {
                // Splits only at the first colon, e.g. "minecraft:stone" becomes namespace
                // "minecraft" and id "stone"; a bare name is tried in "minecraft" and then in
                // "cui".
                String[] sp = s.split(":", 2);
                return ItemBridge.isItemStack(is, sp[0], sp[1]);
            } else
                return ItemBridge.isItemStack(is, "minecraft", s) || ItemBridge.isItemStack(is, "cui", s);
        } else {
            // Without ItemBridge, a "minecraft:" prefix is dropped and the rest is compared with
            // the Material name, e.g. "minecraft:diamond_sword" matches DIAMOND_SWORD.
            s = s.replaceFirst("minecraft:", "");
            return is.getType().name().equalsIgnoreCase(s);
        }
    }

    /**
     * Passes when the stack matches any listed name; "nothing", "null" or a null entry also match
     * a null or AIR stack.
     */
    @CustomConditionInfo({"itemType", "type"})
    public static Boolean checkItem(ItemStack is, List<String> list) {
        if (list == null || list.isEmpty())
            return null;
        for (String s : list) {
            if (s == null || s.equalsIgnoreCase("nothing") || s.equalsIgnoreCase("null")) {
                if (is == null || is.getType() == Material.AIR) {
                    return true;
                }
                // A null entry against a non-empty stack ends the check as false without trying
                // the remaining entries.
                if (s == null) {
                    return false;
                }
            }
            if (isItemStack(is, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts items per name and checks each count against its bound; every name must pass.
     */
    private static Boolean checkItem(ItemStack[] items, Map<String, String> map) {
        if (items == null || map == null || map.isEmpty())
            return null;
        Map<String, Integer> values = new HashMap<>();
        for (ItemStack stack : items) {
            for (String key : map.keySet()) {
                if (isItemStack(stack, key)) {
                    int curr = values.getOrDefault(key, 0);
                    // A null slot that matches a name such as "air" adds 1, since it has no
                    // amount.
                    curr += (stack == null ? 1 : stack.getAmount());
                    values.put(key, curr);
                    // Each stack counts toward only the first matching name, and HashMap iteration
                    // order decides which name is first.
                    break;
                }
            }
        }
        for (Map.Entry<String, String> e : map.entrySet()) {
            int val = values.getOrDefault(e.getKey(), 0);
            String t = e.getValue();
            // A plain number is an upper limit, e.g. "5" fails once more than 5 matching items are
            // counted.
            if (t.matches("^[0-9]+$")) {
                int i = Integer.parseInt(t);
                if (i < val) {
                    return false;
                }
            } else {
                // Other bounds are parsed after the count, e.g. count 3 with ">= 1" parses "3 >=
                // 1"; false fails and true passes.
                Object res = Parser.parse(val + " " + t);
                if (!(res == Boolean.FALSE || Objects.toString(res).equalsIgnoreCase("false"))) {
                    if ((res == Boolean.TRUE || Objects.toString(res).equalsIgnoreCase("true"))) {
                        continue;
                    }
                    // A parse result that is neither a boolean nor a whole number is ignored, and
                    // that name passes.
                    if (!Objects.toString(res).matches("^[0-9]+$"))
                        continue;
                    int i = Integer.parseInt(Objects.toString(res));
                    if (i < val) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    @CustomConditionInfo({"typeInHand", "typesInHand", "itemType", "itemInHand", "itemsInHand", "typeInMainHand", "typesInMainHand"})
    private static Boolean checkMainHand(Player p, List<String> l) {
        return checkItem(p.getItemInHand(), l);
    }

    @CustomConditionInfo({"typeInOffHand", "typesInOffHand", "itemInOffHand", "itemsInOffHand"})
    private static Boolean checkOffHand(Player p, List<String> l) {
        return checkItem(p.getInventory().getItemInOffHand(), l);
    }

    /**
     * run converts the raw value to an ItemList, which is passed here as the name-to-bound map of
     * the array overload.
     */
    @CustomConditionInfo(value = "hasItem", mapDefaultValue = ">= 1")
    private static Boolean checkItemInPlayerInventory(InventoryHolder p, ItemList l
    ) {
        if (p == null || l == null || l.isEmpty())
            return null;
        return checkItem(p.getInventory().getContents(), l);
    }

    /**
     * Every entry must compare true against the stored global; an empty map gives no verdict.
     */
    @CustomConditionInfo(
            value = {"global", "globals", "globalIs", "globalsAre"},
            computePlaceholders = false
    )
    private static Boolean checkGlobals(Event e, Map<String, String> vars
    ) {
        if (vars.isEmpty())
            return null;
        for (Map.Entry<String, String> entry : vars.entrySet()) {
            String val = Objects.toString(PlaceholderUtil.compute(entry.getValue(), e));
            // A bare value becomes an equality test, e.g. global "kills" set to 5 with value "3"
            // parses "5 == 3", while "> 3" is used as it stands.
            val = Operator.beginsWithComparison(val) ? val : ("== " + val);
            String key = Objects.toString(PlaceholderUtil.compute(entry.getKey(), e));
            Object o = Parser.parseOperators(Globals.get(key) + " " + val);
            if (!((o instanceof Boolean && (Boolean) o) || Objects.toString(o).equalsIgnoreCase("true"))) {
                return false;
            }
        }
        return true;
    }

}
