package com.mirebex.customevents;

import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;

import java.lang.reflect.Method;

import org.bukkit.Material;

/**
 * Calls methods reflectively, turning configured values into the types the method takes.
 */
public class ReflectionUtils {

	/**
	 * Calls a public no-argument method by name; null when it is missing or throws.
	 */
	public static Object runMethod(Object on, String name) {
		if (on == null) return null;
		try {
			return on.getClass().getMethod(name).invoke(on);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Passes as many of args as the method takes, missing ones as null, each converted to its
	 * parameter type. A failing call prints its trace and gives null.
	 */
	public static Object runMethod(Method m, Object on, Object... args) {
		Class<?>[] types = m.getParameterTypes();
		Object[] pass = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			pass[i] = convert(types[i], args != null && i < args.length ? args[i] : null);
		}
		try {
			return m.invoke(on, pass);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(Class<?> type, Object value) {
		if (value == null || type.isInstance(value)) return value;
		if (SimpleSerializable.class.isAssignableFrom(type)) {
			ObjectHandlerType<?> t = ObjectHandlerType.get(type);
			return t == null ? null : ((SimpleSerializable) t.getDefault()).deserialize(value);
		}
		return parseObject(type, value.toString());
	}

	/**
	 * Reads a value of the given type from text: numbers (a fraction is cut for whole types),
	 * booleans, enum constants by name in any case, and materials as Material.matchMaterial reads
	 * them. Null when the text doesn't fit.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T> T parseObject(Class<T> c, String s) {
		if (s == null) return null;
		try {
			if (c == String.class || c == Object.class) return (T) s;
			if (c == Boolean.class || c == boolean.class) return (T) Boolean.valueOf(s.trim());
			if (c == Material.class) return (T) Material.matchMaterial(s.trim());
			if (c.isEnum()) return (T) Enum.valueOf((Class<Enum>) c, s.trim().toUpperCase().replace(' ', '_'));
			double d = Double.parseDouble(s.trim());
			if (c == Integer.class || c == int.class) return (T) Integer.valueOf((int) d);
			if (c == Long.class || c == long.class) return (T) Long.valueOf((long) d);
			if (c == Short.class || c == short.class) return (T) Short.valueOf((short) d);
			if (c == Byte.class || c == byte.class) return (T) Byte.valueOf((byte) d);
			if (c == Float.class || c == float.class) return (T) Float.valueOf((float) d);
			if (c == Double.class || c == double.class || c == Number.class) return (T) Double.valueOf(d);
		} catch (IllegalArgumentException ignore) {
		}
		return null;
	}
}
