/*
 * Defines the contract for objects that turn themselves into a plain value S and back. A static
 * helper rebuilds an instance of a given class from such a value. A recursive converter flattens
 * serializable objects, lists, maps and enums into plain data.
 */
package com.mirebex.customevents.serialize;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface SimpleSerializable<T extends SimpleSerializable<T, S>, S> {

	public S serialize();
	
	public default T deserialize(Object o) {
		return null;
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends SimpleSerializable<T, S>, S> T deserializeObject(S o, Class<SimpleSerializable<T, S>> type) {
		T res = null;
		try {
			res = type.newInstance().deserialize(o);
			if (res != null) return res;
		} catch (Exception ignore) {}
		
		
		
		
		
		try {
			Constructor<?> c = type.getConstructor();
			c.setAccessible(true);
			// If the no-arg path fails or gives null, a constructor taking the raw value's exact
			// class is tried next.
			res = ((SimpleSerializable<T, S>)c.newInstance()).deserialize(o);
			c.setAccessible(false);
		} catch (Exception ignore) {}
		if (res == null) {
			try {
				// getConstructor needs an exact public parameter type, so a constructor declared
				// for Map does not match a LinkedHashMap value. A null value throws here and is
				// printed, leaving the result null.
				Constructor<?> c = type.getConstructor(o.getClass());
				c.setAccessible(true);
				res = (T) c.newInstance(o);
				c.setAccessible(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		
		return res;
	}
	


	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object serializeAll(Object in) {
		
		if (in instanceof SimpleSerializable) {
			return serializeAll(((SimpleSerializable)in).serialize());
		}
		
		if (in instanceof List) {
			List<Object> out = new ArrayList<>();
			for (Object o : (List<?>)in) {
				out.add(serializeAll(o));
			}
			return out;
		}
		
		if (in instanceof Map) {
			// LinkedHashMap inputs keep their entry order; any other map becomes a HashMap.
			Map<Object, Object> out = in instanceof LinkedHashMap ? new LinkedHashMap<>() : new HashMap<>();
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>)in).entrySet()) {
				out.put(serializeAll(e.getKey()), serializeAll(e.getValue()));
			}
			return out;
		}
		
		if (in instanceof Enum) {
			// Example: EventPriority.HIGH becomes "HIGH".
			return ((Enum<?>)in).name();
		}
		
		return in;
	}
}
