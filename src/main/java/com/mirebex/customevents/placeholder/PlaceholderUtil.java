/*
 * Resolves brace-delimited placeholders such as {player.location.x} in configured values against a
 * Bukkit event, turning each one into text. compute walks lists, maps and strings, and the string
 * scanner handles escapes and nesting before passing the text inside each pair of braces to
 * replaceInner. replaceInner picks a root object (a global variable, the event, or an object taken
 * from it) and walks the dotted path with replaceSingleInner and doSingleReplace. Each step tries
 * a static registry of named getters per class, then hard-coded switches, then a reflective getter
 * lookup cached per concrete class. The registry's declared output types also drive getAvailable,
 * which lists the names reachable from an event type.
 */
package com.mirebex.customevents.placeholder;

import com.mirebex.customevents.java.Parser;
import com.mirebex.customevents.reflect.EventUnwrapper;
import com.mirebex.customevents.variable.Globals;
import com.mirebex.customuniverse.CustomUniverse;
import com.mirebex.guiobjecteditor.utils.tuple.DoubleTuple;
import com.mirebex.itembridge.ItemBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.Vector;

public class PlaceholderUtil {

    public static final char START_CHAR = '{';
    public static final char END_CHAR = '}';
    private static final char ESCAPE_CHAR = '\\';

    /**
     * Random per-run marker compared by identity, so "no lookup matched this token" stays distinct
     * from a lookup that legitimately gave null.
     */
    private static final UUID INVALID_OBJECT = UUID.randomUUID();

    /**
     * Resolves one placeholder body: a global reference is substituted as text, otherwise the
     * first token that names a known root returns its resolved value, which may be any object or
     * null.
     */
    private static Object replaceInner(String placeholder, Event e){
        boolean changed = false;

        // Strips the whitespace around every character, so "player . name" becomes "player.name"
        // before tokenizing.
        String s = placeholder.replaceAll("\\s*(.+?)\\s*", "$1");

        // The global name is taken from the raw text but replaced inside the stripped copy, and
        // the whole expression is returned as a string; for example "global.score * 2" with score
        // 10 gives "10*2", which compute then hands to Parser.parse.
        if(placeholder.contains("global.") && placeholder.matches("^.*?global\\.([a-zA-Z0-9_-]+).*?$")){
            String globalName = placeholder.replaceAll("^.*?global\\.([a-zA-Z0-9_-]+).*?$", "$1");
            return s.replace("global." + globalName, Objects.toString(Globals.get(globalName)));
        }
        // The text is split on every run of characters that are not letters, digits, underscores,
        // dots or minus signs, so list indices stay in the path. The first token whose lookup
        // gives a result other than the marker wins.
        String[] tokens = s.split("[^a-zA-Z0-9_.-]+");

        for(String token : tokens) {
            // The unescaped dot matches any character, so dotless words of three or more letters
            // such as "time" also pass.
            if(token.contains(".") || token.matches("^[a-zA-Z]+.[a-zA-Z_.]+$")){
                String check = token.toLowerCase();
                // Drops everything up to the first dot: "player.location.x" leaves "location.x"
                // for the path walk.
                String restPath = check.replaceFirst("^.+?\\.", "");
                Object rep = INVALID_OBJECT;
                if(check.equalsIgnoreCase("time"))
                    rep = System.currentTimeMillis() / 1000l;
                else if (check.startsWith("player."))
                    rep = replaceSingleInner(restPath, EventUnwrapper.getPlayer(e));
                else if (check.startsWith("block."))
                    rep = replaceSingleInner(restPath, EventUnwrapper.getBlock(e));
                else if (check.startsWith("entity."))
                    rep = replaceSingleInner(restPath, EventUnwrapper.getEntity(e));
                else if (check.startsWith("event."))
                    rep = replaceSingleInner(restPath, e);
                else if (check.startsWith("cui.") || check.startsWith("customitems.")) {
                    if (Bukkit.getServer().getPluginManager().isPluginEnabled("CustomItems"))
                        rep = replaceExternal(restPath, e);
                    else
                        Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not find CustomItems! Ignoring the placeholder " + check);
                }else{
                    // For event getters the first segment names the method; a token without a dot
                    // stays whole here and also serves as restPath.
                    String first = check.replaceFirst("^(.+?)\\..+$", "$1");

                    try {
                        for (Method m : e.getClass().getMethods()) {
                            if (isAcceptablePlaceholderMethod(m, first)) {
                                Object on = m.invoke(e);
                                // A getter giving null is skipped so that another matching method
                                // (for example isX after getX) can still supply a root.
                                if (on != null) {
                                    rep = replaceSingleInner(restPath, on);
                                    break;
                                }
                            }
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Null counts as a result here, so a path that resolves to null ends the search
                // and compute inserts "null".
                if(rep != INVALID_OBJECT) {
                    return rep;
                }
            }
        }

        // When no token resolves, the text as passed in comes back, and compute inserts it in its
        // lowercased form.
        return changed ? s : placeholder;
    }

    /**
     * Matches a no-argument, non-void method whose name equals the segment itself or the segment
     * prefixed with get, is or has, ignoring case.
     */
    private static boolean isAcceptablePlaceholderMethod(Method m, String first){
        if(m.getReturnType() == void.class || m.getParameterCount() > 0)
            return false;
        return m.getName().equalsIgnoreCase(first)
                || m.getName().equalsIgnoreCase("get" + first)
                || m.getName().equalsIgnoreCase("is" + first)
                || m.getName().equalsIgnoreCase("has" + first);
    }

    /**
     * Used for discovery: any no-argument, non-void getter except Object plumbing and the event
     * handler-list and name methods.
     */
    private static boolean isAcceptablePlaceholderMethod(Method m){
        return m.getParameterCount() == 0 && m.getReturnType() != void.class &&
                !m.getName().toLowerCase().matches("^(wait|clone|hashcode|notifyall|gethandlerlist|geteventname|notify|gethandlers|isasynchronous|getclass)$");
    }

    /**
     * Applies each non-empty dot-separated segment in turn; once a step gives null, every later
     * step also gives null, so "location.block.x" on an entity yields the block's integer x or
     * null.
     */
    public static Object replaceSingleInner(String placeholder, Object o){
        if (o == null) {
            return o;
        }
        String[] split = placeholder.split("\\.");
        for (String s : split) {
            if (s.length() > 0) {
                o = doSingleReplace(s, o);
            }
        }
        return o;
    }

    private static Object replaceExternal(String placeholder, Object o){
        if(placeholder.matches("^global\\.[a-zA-Z0-9_$-]+$"))
            return null;

        return null;
    }

    /**
     * Registry of named accessors per declared class; doSingleReplace looks up the exact runtime
     * class first and then every registered supertype.
     */
    private static Map<Class<?>, Map<String, Function<Object, Object>>> placeholderFunctions = new HashMap<>();

    /**
     * The supplier ignores the target, so these values do not depend on the object being resolved.
     */
    private static <T, R> void register(Class<T> c, Class<R> r, String s, Supplier<R> v){
        register(c, r, s, t -> v.get());
    }

    /**
     * Resolves the method once by name; if it does not exist the entry is silently not registered,
     * and a failing invocation gives null.
     */
    private static <T, R> void register(Class<T> c, Class<R> r, String s, String mn){
        try{
            Method m = c.getMethod(mn);
            register(c, r, s, t -> {
                try{
                    return (R) m.invoke(t);
                }catch (Exception e1){
                    return null;
                }
            });
        }catch (Exception ignore){}
    }

    private static <T, R> void register(Class<T> c, Class<R> r, String s, Function<T, R> v){
        register(c, r, v, s);
    }

    /**
     * Parallel registry of each name's declared result class, read only by getAvailable for
     * discovery; primitive classes such as int.class match no registered type and so offer no
     * further names.
     */
    private static Map<Class<?>, Map<String, Class<?>>> outputTypes = new HashMap<>();

    static {
        // Static initializers run in textual order, so both maps above exist here; only Error is
        // caught, for example a linkage error from a missing server method, and one such error
        // skips every registration after it.
        try {
            register(Event.class, Number.class, "time", () -> System.currentTimeMillis() / 1000l);
            register(Event.class, Number.class, "milliseconds", System::currentTimeMillis);

            // EntityDamageEvent
            register(EntityDamageEvent.class, EntityDamageEvent.DamageCause.class, "cause", EntityDamageEvent::getCause);
            register(EntityDamageEvent.class, Number.class, "damage", EntityDamageEvent::getFinalDamage);

            // World
            register(World.class, String.class, "name", WorldInfo::getName);
            register(World.class, long.class, "time", World::getTime);
            register(World.class, long.class, "fulltime", World::getFullTime);
            register(World.class, List.class, "players", World::getPlayers);

            // Entity
            register(Entity.class, UUID.class, "uuid", Entity::getUniqueId);
            register(Entity.class, EntityType.class, "type", Entity::getType);
            register(Entity.class, String.class, "name", CommandSender::getName);
            register(Entity.class, Location.class, "location", Entity::getLocation);
            register(Entity.class, Entity.class, "vehicle", Entity::getVehicle);
            register(Entity.class, Vector.class, "velocity", Entity::getVelocity);
            register(Entity.class, int.class, "fireticks", Entity::getFireTicks);

            // Living Entity
            register(LivingEntity.class, double.class, "health", Damageable::getHealth);
            register(LivingEntity.class, Player.class, "killer", LivingEntity::getKiller);

            // Player
            register(Player.class, int.class, "foodlevel", "getFoodLevel");
            register(Player.class, float.class, "saturation", HumanEntity::getSaturation);
            register(Player.class, GameMode.class, "gamemode", HumanEntity::getGameMode);
            register(Player.class, float.class, "exp", Player::getExp);
            register(Player.class, int.class, "level", Player::getLevel);
            register(Player.class, float.class, "walkspeed", Player::getWalkSpeed);

            // Block
            register(Block.class, Location.class, "location", Block::getLocation);
            // With ItemBridge present the block's description comes from it; otherwise the Bukkit
            // material is prefixed, so STONE gives "minecraft:STONE".
            register(Block.class, String.class, "type", b -> {
                if(CustomUniverse.hasIB())
                    return ItemBridge.getBlock(b.getLocation()).toString();
                return "minecraft:" + b.getType().name();
            });
            register(Block.class, Material.class, "rawtype", Block::getType);
            register(Block.class, int.class, "x", Block::getX);
            register(Block.class, int.class, "y", Block::getY);
            register(Block.class, int.class, "z", Block::getZ);
            register(Block.class, World.class, "world", Block::getWorld);

            // Location
            register(Location.class, double.class, "x", Location::getX);
            register(Location.class, double.class, "y", Location::getY);
            register(Location.class, double.class, "z", Location::getZ);
            register(Location.class, World.class, "world", Location::getWorld);
            register(Location.class, Block.class, "block", Location::getBlock);

            // Vector
            register(Vector.class, double.class, "x", Vector::getX);
            register(Vector.class, double.class, "y", Vector::getY);
            register(Vector.class, double.class, "z", Vector::getZ);

            // String
            register(String.class, int.class, "length", String::length);
            register(String.class, String.class, "lower", String::toLowerCase);
            register(String.class, String.class, "upper", String::toUpperCase);

            // Collection
            register(Collection.class, int.class, "length", Collection::size);
        }catch(Error e){
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Encountered an error while loading placeholder options");
            e.printStackTrace();
        }
    }

    /**
     * Merges the output names of every registered class that in extends or implements; with
     * duplicate names the last entry seen in HashMap order wins.
     */
    private static Map<String, Class<?>> getAvailable(Class<?> in){
        Map<String, Class<?>> res = new HashMap<>();
        for(Map.Entry<Class<?>, Map<String, Class<?>>> e : outputTypes.entrySet())
            if(e.getKey().isAssignableFrom(in))
                res.putAll(e.getValue());
        return res;
    }

    /**
     * Lists the names usable after the given path on an event type, each with how many names
     * follow it and its class, or null when a path segment is unknown.
     */
    public static Map<String, DoubleTuple<Integer, Class<?>>> getAvailable(Class<? extends Event> t, String placeholder){
        Map<String, Class<?>> map = getAvailable(Event.class);
        for(Method m : t.getMethods()){
            if(isAcceptablePlaceholderMethod(m)) {
                // Removes the first occurrence of get, is or has, so getPlayer becomes "player"
                // and isCancelled becomes "cancelled".
                String n = m.getName().replaceFirst("get|is|has", "");
                n = n.toLowerCase();
                map.put(n, m.getReturnType());
            }
        }
        if(placeholder != null){
            // Only registered output types are followed, so list indices and reflective getters
            // below the event's own getters are not listed.
            for(String part : placeholder.split("\\.")){
                Class<?> c = map.get(part.toLowerCase());
                map = c == null ? null : getAvailable(c);
                if(c == null || map == null){
                    return null;
                }
            }
        }
        // For path "player", the entry "location" maps to Location with count 5 (x, y, z, world,
        // block), while "health" maps to double.class with count 0.
        Map<String, DoubleTuple<Integer, Class<?>>> res = new HashMap<>();
        for(Map.Entry<String, Class<?>> e : map.entrySet()){
            Map<String, Class<?>> m = getAvailable(e.getValue());
            int a = m == null ? 0 : m.size();
            res.put(e.getKey(), new DoubleTuple<>(a, e.getValue()));
        }
        return res;
    }

    /**
     * Each key maps to the same function, but only the first key's output type is recorded;
     * existing per-class maps are extended rather than replaced.
     */
    private static <T, R> void register(Class<T> c, Class<R> r, Function<T, R> v, String... s){
        Map<String, Function<Object, Object>> m = placeholderFunctions.getOrDefault(c, new HashMap<>());
        for(String k : s)
            m.put(k, (Function<Object, Object>) (Function<?, ?>) v);
        placeholderFunctions.put(c, m);

        Map<String, Class<?>> outputs = outputTypes.getOrDefault(c, new HashMap<>());
        outputs.put(s[0], r);
        outputTypes.put(c, outputs);
    }

    /**
     * Per concrete class, caches lowercase segment names to the reflected getter; only successful
     * lookups are stored, so misses rescan the methods each time.
     */
    private static Map<Class<?>, Map<String, Method>> methods = new HashMap<>();

    /**
     * A missing class map, a missing name or a function returning null all give null, which the
     * caller reads as "try the next source".
     */
    private static Object doSingleReplace(String mid, Object o, Map<String, Function<Object, Object>> m){
        Function<Object, Object> f = m == null ? null : m.get(mid);
        return f == null ? null : f.apply(o);
    }

    /**
     * Keys are matched case-sensitively against the lowercase registry names; only the reflective
     * fallback ignores case.
     */
    private static Object doSingleReplace(String mid, Object o){
        if(mid == null || o == null)
            return null;

        Object t = doSingleReplace(mid, o, placeholderFunctions.get(o.getClass()));
        if(t != null)
            return t;

        // HashMap order decides which matching supertype is tried first; the first non-null result
        // wins.
        for(Map.Entry<Class<?>, Map<String, Function<Object, Object>>> m : placeholderFunctions.entrySet()){
            Class<?> c = m.getKey();
            if(c.isInstance(o)){
                t = doSingleReplace(mid, o, m.getValue());
                if(t != null)
                    return t;
            }
        }

        if(o == null)
            return null;

        // These switches repeat the registry but also serve when a registered function gave null
        // or was never registered.
        if(o instanceof EntityDamageEvent){
            EntityDamageEvent e = (EntityDamageEvent)o;
            switch(mid){
                case "cause":
                    return e.getCause();
                case "damage":
                    return e.getFinalDamage();
            }
        }
        if(o instanceof World){
            World w = (World)o;
            switch (mid){
                case "name":
                    return w.getName();
                case "time":
                    return w.getTime();
                case "fulltime":
                    return w.getFullTime();
                case "players":
                    return w.getPlayers();
            }
        }
        if(o instanceof Entity){
            Entity e = (Entity)o;
            switch (mid){
                case "uuid":
                    return e.getUniqueId();
                case "type":
                    // Unlike the registry, which returns the EntityType, this returns its name
                    // string.
                    return e.getType().getName();
                case "name":
                    return e.getName();
                case "location":
                    return e.getLocation();
                case "vehicle":
                    return e.getVehicle();
                case "velocity":
                    return e.getVelocity();
                case "fireticks":
                    return e.getFireTicks();
            }

            if(o instanceof LivingEntity){
                LivingEntity le = (LivingEntity)o;
                switch (mid){
                    case "health":
                        return le.getHealth();
                    case "killer":
                        return le.getKiller();
                }

                if(o instanceof Player){
                    Player p = (Player)o;
                    switch (mid){
                        case "foodlevel":
                            return p.getFoodLevel();
                        case "saturation":
                            return p.getSaturation();
                        case "gamemode":
                            return p.getGameMode();
                        case "exp":
                            return p.getExp();
                        case "level":
                            return p.getLevel();
                        case "walkspeed":
                            return p.getWalkSpeed();

                    }
                }
            }
        }
        if(o instanceof Block){
            Block b = (Block)o;
            switch(mid){
                case "location":
                    return b.getLocation();
                case "type":
                    try{
                        return ItemBridge.getBlock(b.getLocation()).toString();
                    }catch(Exception ignore){
                        return "minecraft:" + b.getType().name();
                    }
                case "rawtype":
                    return b.getType();
                case "x":
                    return b.getX();
                case "y":
                    return b.getY();
                case "z":
                    return b.getZ();
                case "world":
                    return b.getWorld();
            }
        }
        if(o instanceof Location){
            Location l = (Location)o;
            switch(mid){
                case "world":
                    return l.getWorld();
                case "x":
                    return l.getX();
                case "y":
                    return l.getY();
                case "z":
                    return l.getZ();
                case "block":
                    return l.getBlock();
            }
        }
        if(o instanceof Vector){
            Vector l = (Vector)o;
            switch(mid){
                case "x":
                    return l.getX();
                case "y":
                    return l.getY();
                case "z":
                    return l.getZ();
            }
        }
        // The size and count aliases exist only here, not in the registry, so discovery does not
        // list them.
        if(o instanceof String){
            String s = (String)o;
            switch(mid){
                case "length":
                case "size":
                case "count":
                    return s.length();
                case "lower":
                    return s.toLowerCase();
                case "upper":
                    return s.toUpperCase();
            }
        }
        if(o instanceof Collection){
            Collection<?> c = (Collection<?>)o;

            switch (mid){
                case "length":
                case "size":
                case "count":
                    return c.size();
            }

            // A numeric segment indexes the list and a negative one counts from the end: with 3
            // players, "players.-1" gives index 2, while "-4" gives -1 and therefore null.
            if(c instanceof List){
                List<?> l = (List<?>)c;
                Integer idx = null;
                try{
                   idx  = Integer.parseInt(mid);
                }catch(Exception ignore){}
                if(idx != null) {
                    // negative indices count from the end of the list
                    if(idx < 0)
                        idx = l.size() + idx;
                    return (idx < 0 || idx >= l.size()) ? null : l.get(idx);
                }
            }

        }

        return doSingleGenericReplacement(mid, o);
    }

    /**
     * Last resort: a no-argument getter named like the segment or with a get prefix; is and has
     * prefixes are not tried here.
     */
    private static Object doSingleGenericReplacement(String mid, Object o){
        Method m = null;
        mid = mid.toLowerCase();
        Map<String, Method> map = methods.getOrDefault(o.getClass(), new HashMap<>());
        if(!map.containsKey(mid)){
            for(Method cm : o.getClass().getMethods()){
                if(cm.getParameterCount() == 0)
                if(cm.getReturnType() != void.class){
                    if(cm.getName().equalsIgnoreCase(mid) || cm.getName().equalsIgnoreCase("get" + mid)){
                        map.put(mid.toLowerCase(), cm);
                        methods.put(o.getClass(), map);
                        m = cm;
                        break;
                    }
                }
            }
        }else{
            m = map.get(mid);
        }

        if(m == null)
            return null;

        try{
            // Accessibility is switched on only around the call; any reflective failure yields
            // null instead of an exception.
            m.setAccessible(true);
            Object res = m.invoke(o);
            m.setAccessible(false);
            return res;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Lists are rebuilt as new lists, maps are updated in place and returned as the same instance,
     * strings are resolved, and every other value is returned unchanged.
     */
    public static Object compute(Object search, Event e){
        if(search instanceof List){
            List<Object> res = new ArrayList<>();
            for(Object o : ((List<?>)search))
                res.add(compute(o, e));
            return res;
        }else if(search instanceof Map){
            Map m = (Map)search;
            for(Object k : m.keySet()){
                Object o = m.get(k);
                Object c = compute(o, e);
                // Only values whose computed result is a different object are written back;
                // replacing a value for an existing key does not change the map's structure during
                // the key iteration.
                if(o == c)
                    continue;
                m.put(k, c);
            }
            return m;
        }
        if(!(search instanceof String))
            return search;

        return compute((String)search, e, 0);
    }

    // Replaces {placeholders} in the string; a backslash escapes the next character
    private static String compute(String search, Event e, int startIndex){
        // Text lacking either brace is returned without scanning.
        boolean dontCheck = search == null || search.indexOf(START_CHAR) < 0 || search.indexOf(END_CHAR) < 0;
        if(dontCheck){
            return search;
        }

        int depth = 0;
        StringBuilder newString = new StringBuilder();
        boolean ignoreNext = false;
        for(int i = 0; i < search.length(); i++){
            char c = search.charAt(i);
            boolean lastChar = (i + 1) == search.length();

            // A backslash is dropped and the character after it is copied literally, so "\{x}"
            // gives "{x}".
            boolean ignoreThis = ignoreNext;
            ignoreNext = c == ESCAPE_CHAR;

            if(ignoreThis){
                newString.append(c);
                continue;
            }else if(ignoreNext){
                continue;
            }

            // Inside a placeholder, characters are not copied one by one; the body is cut out of
            // the source by startIndex when the closing brace arrives.
            if(depth > 0){
                if(c == START_CHAR){
                    startIndex = i + 1;
                    ++depth;
                }else if(c == END_CHAR){
                    String innerRaw = search.substring(startIndex, i);
                    String inner = innerRaw.toLowerCase();
                    Object pass = replaceInner(inner, e);
                    // Strings and numbers go through Parser.parse before becoming text; other
                    // objects use toString, and null becomes "null".
                    String replaceValue = pass instanceof String || pass instanceof Number ?
                            Objects.toString(Parser.parse(pass))
                            : Objects.toString(pass);
                    --depth;
                    // A placeholder that is not inside another one is done: its value is inserted
                    // as it is, so braces in the value are never resolved.
                    if(depth == 0){
                        newString.append(replaceValue);
                        continue;
                    }
                    // After an inner closing brace, the resolved value is spliced into the full
                    // string and the whole result is scanned again. Because an inner '{' moves
                    // startIndex, the innermost placeholder is resolved first. For example,
                    // "{a{b}}" first becomes "{aX}" when {b} gives X.
                    String newSearch = search.substring(0, startIndex - 1) + replaceValue
                            + search.substring(i + 1);
                    String newComputeResult = compute(newSearch, e, 1);
                    newString = new StringBuilder();
                    newString.append(newComputeResult);
                    // The jump moves i past the end of search, ending the loop so the recursive
                    // result is returned as the whole string.
                    i += newSearch.length();
                }else{
                    // An unclosed placeholder is copied out without its opening brace, so "a{bc"
                    // gives "abc".
                    if(lastChar){
                        newString.append(search, startIndex, i + 1);
                        continue;
                    }
                }
            }else{
                // A brace that is the very last character cannot open a placeholder and is kept as
                // text.
                if(c == START_CHAR && !lastChar){
                    depth = 1;
                    startIndex = i + 1;
                }else{
                    newString.append(c);
                }
            }
        }


        return newString.toString();
    }
}
