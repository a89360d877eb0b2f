// Stand-in for the Bukkit API (stubs/): MemorySection, a ConfigurationSection kept in a LinkedHashMap.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    // Keys are single path elements; "" is an ordinary key.
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String name;

    protected MemorySection() {
        this(null, "");
    }

    protected MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    private static String[] split(String path) {
        return path.split("\\.", -1);
    }

    /** The section that holds the last element of the path, or null (create: make missing ones). */
    private MemorySection holder(String[] parts, boolean create) {
        MemorySection s = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object o = s.map.get(parts[i]);
            if (!(o instanceof MemorySection)) {
                if (!create) return null;
                o = new MemorySection(s, parts[i]);
                s.map.put(parts[i], o);
            }
            s = (MemorySection) o;
        }
        return s;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        collect(out, "", deep);
        return out;
    }

    private void collect(Map<String, Object> out, String prefix, boolean deep) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(prefix + e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof MemorySection)
                ((MemorySection) e.getValue()).collect(out, prefix + e.getKey() + ".", true);
        }
    }

    @Override
    public boolean contains(String path) {
        String[] parts = split(path);
        MemorySection s = holder(parts, false);
        return s != null && s.map.containsKey(parts[parts.length - 1]);
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        // An empty path reads the key "" here, while Bukkit returns the section itself for an
        // empty path.
        String[] parts = split(path);
        MemorySection s = holder(parts, false);
        if (s == null) return def;
        Object v = s.map.get(parts[parts.length - 1]);
        return v == null ? def : v;
    }

    @Override
    public void set(String path, Object value) {
        String[] parts = split(path);
        String key = parts[parts.length - 1];
        if (value == null) {
            MemorySection s = holder(parts, false);
            if (s != null) s.map.remove(key);
        } else if (value instanceof Map) {
            createSection(path, (Map<?, ?>) value);
        } else if (value instanceof ConfigurationSection) {
            createSection(path, ((ConfigurationSection) value).getValues(false));
        } else {
            holder(parts, true).map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        String[] parts = split(path);
        MemorySection s = holder(parts, true);
        MemorySection child = new MemorySection(s, parts[parts.length - 1]);
        s.map.put(parts[parts.length - 1], child);
        return child;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection child = createSection(path);
        for (Map.Entry<?, ?> e : values.entrySet()) child.set(String.valueOf(e.getKey()), e.getValue());
        return child;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object v = get(path);
        return v == null ? def : v.toString();
    }

    private Number number(String path) {
        Object v = get(path);
        if (v instanceof Number) return (Number) v;
        // Numeric text such as "12" is parsed here; Bukkit's number getters give the default for
        // any value that is not a Number.
        if (v instanceof String) {
            try {
                return Double.valueOf(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    @Override public int getInt(String path) { return getInt(path, 0); }
    @Override public long getLong(String path) { return getLong(path, 0L); }
    @Override public double getDouble(String path) { return getDouble(path, 0.0); }
    @Override public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public int getInt(String path, int def) {
        Number n = number(path);
        return n == null ? def : n.intValue();
    }

    @Override
    public long getLong(String path, long def) {
        Number n = number(path);
        return n == null ? def : n.longValue();
    }

    @Override
    public double getDouble(String path, double def) {
        Number n = number(path);
        return n == null ? def : n.doubleValue();
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    @Override
    public List<?> getList(String path) {
        Object v = get(path);
        return v instanceof List ? (List<?>) v : null;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> list = getList(path);
        // Any non-null element is added by toString(), while Bukkit keeps only strings and
        // primitive wrappers such as numbers and booleans.
        if (list != null) for (Object o : list) if (o != null) out.add(o.toString());
        return out;
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> out = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return out;
        for (Object o : list) {
            if (o instanceof Map) out.add((Map<?, ?>) o);
            else if (o instanceof ConfigurationSection) out.add(((ConfigurationSection) o).getValues(false));
        }
        return out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCurrentPath() {
        if (parent == null) return "";
        String p = parent.getCurrentPath();
        return p.isEmpty() && parent.parent == null ? name : p + "." + name;
    }

    /** Plain form for YAML: sections to maps, enums by name, other objects by toString(). */
    protected static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof MemorySection) return toPlain(((MemorySection) v).map);
        if (v instanceof ConfigurationSection) return toPlain(((ConfigurationSection) v).getValues(false));
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            return m;
        }
        if (v instanceof Iterable) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Iterable<?>) v) l.add(toPlain(o));
            return l;
        }
        if (v instanceof Object[]) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Object[]) v) l.add(toPlain(o));
            return l;
        }
        return v.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', values=" + map + "]";
    }
}
