package com.mirebex.customevents.variable;

import com.mirebex.customevents.Main;
import com.mirebex.customevents.java.Parser;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.utils.ConfigUtils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;

/**
 * Global variables of the scripts, kept in ConfigUtils.globals and in plugins/CustomEvents/globals.yml
 * from one start to the next.
 */
public class Globals {

	private static File file() {
		return new File(Main.that.getDataFolder(), "globals.yml");
	}

	public static void setup() {
		ConfigUtils.globals = YamlConfiguration.loadConfiguration(file());
	}

	public static void save() {
		if (ConfigUtils.globals == null) return;
		try {
			ConfigUtils.globals.save(file());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Object get(String name) {
		return ConfigUtils.globals.get(name);
	}

	/**
	 * A null value deletes the variable.
	 */
	public static void put(String name, Object value) {
		ConfigUtils.globals.set(name, value);
	}

	public static void put(String name, Object value, Event e, boolean compute) {
		put(name, compute(value, e, compute));
	}

	public static void add(String name, Object value, Event e, boolean compute) {
		put(name, Parser.parseOperators(get(name) + " + " + compute(value, e, compute)));
	}

	public static void sub(String name, Object value, Event e, boolean compute) {
		put(name, Parser.parseOperators(get(name) + " - " + compute(value, e, compute)));
	}

	/**
	 * With compute set, placeholders in the value are filled from the event and the text is then
	 * worked out, so "{global.a} * 2" stores a number.
	 */
	private static Object compute(Object value, Event e, boolean compute) {
		if (!compute) return value;
		Object c = PlaceholderUtil.compute(value, e);
		return c instanceof String ? Parser.parseOperators((String) c) : c;
	}
}
