/*
 * Typed lookups over loosely typed maps such as those read from YAML: a getter returns a key's
 * value only when it is non-null and of the wanted class, and otherwise returns the default. The
 * default-taking getters return that default for a null map. Multi-key forms try keys in order and
 * return the first match. List helpers turn either a single string or a list under a key into a
 * list, and can parse each entry.
 */
package com.mirebex.customevents.reflect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;

public class GenericMapUtils {


	public static <T> T getFromMap(Map<?, ?> map, String key, Class<T> clazz) {
		return getFromMap(map, key, clazz, null);
	}
	public static <T> T getFromMap(Map<?, ?> map, String key, Class<T> clazz, T def) {
		if (map == null) return def;

		return map.get(key) != null && (clazz.isInstance(map.get(key))) ? clazz.cast(map.get(key)) : def;
	}
	
	public static <T> T getFromMap(Map<?, ?> map, Class<T> clazz, T def, String... keys) {
		if (map == null) return def;
		
		for (String key : keys) {
			if ((map.get(key) != null) && (clazz.isInstance(map.get(key)))) return clazz.cast(map.get(key));
		}
		
		return def;
	}
	
	/**
	 * This runs in two passes, so a String under any key beats a non-String under an earlier key,
	 * and only after that is the first non-null value stringified. Example: keys "a","b" over {a:
	 * 5, b: "x"} give "x", and over {a: 5} they give "5".
	 */
	public static String getStringFromMap(Map<?, ?> map, String def, String... keys) {
		if (map == null) return def;
		
		for (String key : keys) {
			if ((map.get(key) != null) && (map.get(key) instanceof String)) return (String)map.get(key);
		}
		for (String key : keys) {
			if ((map.get(key) != null)) return String.valueOf(map.get(key));
		}
		
		return def;
	}

	/**
	 * def also serves as the type probe: a default of 20 (an Integer) rejects a Long value of 5
	 * and returns 20.
	 */
	public static <T> T getFromMap(Map<?, ?> map, String key, T def) {
		return getFromMap(map, key, def, def);
	}
	

	@SuppressWarnings("unchecked")
	public static <T> T getFromMapMultipleWithDefault(Map<?, ?> map, T def, String... keys) {
		if (map == null) return def;

		for (String key : keys) {
			// def's runtime class is the filter, so def must be non-null whenever a key holds a
			// value.
			if ((map.get(key) != null) && (def.getClass().isInstance(map.get(key)))) return (T) def.getClass().cast(map.get(key));
		}

		return def;
	}

	public static <T> T getFromMapMultipleWithDefault(Map<?, ?> map, Class<T> clazz, T def, String... keys) {
		if (map == null) return def;
		
		for (String key : keys) {
			if ((map.get(key) != null) && (clazz.isInstance(map.get(key)))) return clazz.cast(map.get(key));
		}
		
		return def;
	}
	public static <T> T getFromMapMultiple(Map<?, ?> map, Class<T> clazz, String... keys) {
		return getFromMapMultipleWithDefault(map, clazz, null, keys);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getFromMap(Map<?, ?> map, String key, T probe, T def) {
		if (map == null) return def;

		// Only probe's runtime class is used, so a value whose class differs from probe's exact
		// class is rejected even when assignable to the declared type.
		return (map.get(key) != null) && (probe.getClass().isInstance(map.get(key))) ? (T) probe.getClass().cast(map.get(key)) : def;
	}
	


	public static <T> List<T> getTypeListFromMap(Map<?, ?> map, Function<String, T> parser, List<T> def, String... keys) {
		if (map == null) return def;
		
		List<T> res = transformList(getStringListFromMap(map, keys), parser);

		return res == null ? def : res;
	}
	public static <T> List<T> getTypeListFromMap(Map<?, ?> map, Function<String, T> parser, T def, String... keys) {
		// The default is wrapped in an immutable one-item list, which is returned when no key
		// holds a string or list.
		return getTypeListFromMap(map, parser, Collections.singletonList(def), keys);
	}
	public static <T> List<T> getTypeListFromMap(Map<?, ?> map, Function<String, T> parser, String... keys) {
		return transformList(getStringListFromMap(map, keys), parser);
	}
	public static <T> List<T> transformList(List<String> list, Function<String, T> parser) {
		if (list == null) return null;
		
		List<T> res = new ArrayList<>();
		for (String s : list) {
			res.add(parser.apply(s));
		}
		return res;
	}
	
	public static List<String> getStringListFromMap(Map<?, ?> map, String... keys) {
		return getStringListFromMap(map, true, keys);
	}
	public static List<String> getStringListFromMapNotNull(Map<?, ?> map, String... keys) {
		return getStringListFromMap(map, false, keys);
	}


	public static List<String> getStringListFromMap(Map<?, ?> map, boolean canBeNull, String... keys) {
		if (map != null) for (String key : keys) {

			
			String text = getFromMap(map, key, String.class);
			// For each key, a lone String is checked before a List, and both are checked before
			// the next key. A string becomes a one-item list.
			if (text != null) {
				List<String> list = new ArrayList<>(1);
				list.add(text);

				return list;
			}

			// The stored list is returned as it is, without checking that its elements are
			// strings.
			List<String> list = getFromMap(map, key, List.class, null);
			if (list != null) return list;
		}

		// When canBeNull is false, finding nothing gives a fresh empty list instead of null.
		return canBeNull ? null : new ArrayList<>();
	}


	public static List<Map<?, ?>> getInnerMapList(ConfigurationSection section, String... keys) {
		for (String key : keys) {

			List<Map<?, ?>> i = section.getMapList(key);

			// An empty list counts as absent, so the next key is tried.
			if (i != null && !i.isEmpty()) {
				return i;
			}
			
		}
		return null;
	}
	public static List<Map<?, ?>> getInnerMapList(Map<?, ?> map, String... keys) {

		for (String key : keys) {
			// The empty ArrayList is only a type probe, so only ArrayList values match and any
			// other List is skipped. A null map yields null.
			List<Map<?,?>> i = getFromMap(map, key, new ArrayList<>(), (List<Map<?, ?>>) null);
			if (i != null) return i;
		}

		return null;
	}


}
