/*
 * Loads trigger definitions from each YAML file in the plugin's handlers folder, builds a
 * CustomTrigger for every event or loop entry, registers it and records it. map holds live
 * triggers under an id that keeps rising across reloads. lists holds each file's triggers under
 * the file name for the editor. reload first disables and forgets every trigger not marked
 * external, then reads the files again.
 */
package com.mirebex.customevents.trigger;

import com.mirebex.customevents.Main;
import com.mirebex.customevents.action.CustomActionList;
import com.mirebex.customevents.action.CustomActionTypeChoices;
import com.mirebex.customuniverse.utils.GenericEvent;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;

public class CustomTriggerHandler {

	public static Map<Integer, CustomTrigger> map = new HashMap<>();
	public static Map<String, CustomTriggerList> lists = new HashMap<>();

	public static void setup() {
		reload();
		com.mirebex.guiobjecteditor.Main.setPlugin(Main.that);

		// make sure everything's initialized
		CustomTriggerType.info(Event.class);
		new CustomActionTypeChoices(Collections.emptyMap());
	}
	public static void reload() {
		List<Integer> toRemove = new ArrayList<>();
		for (Map.Entry<Integer, CustomTrigger> e : map.entrySet()) {
			// External triggers, such as loops added through the two-argument parseLoop, survive a
			// reload and keep running.
			if (e.getValue().isExternal()) continue;
			
			e.getValue().disable();
			toRemove.add(e.getKey());
		}
		for (Integer i : toRemove) map.remove(i);
		// Lists are read again from the files, so a deleted script is no longer offered.
		lists.clear();
		
		
		File handlersFolder = new File(Main.that.getDataFolder(), "handlers");
		
		if (!handlersFolder.exists()) {
			handlersFolder.mkdirs();
		}
		
		int total = 0;
		
		for (File f : handlersFolder.listFiles()) {
			String name = f.getName();
			if (name.startsWith(".")) {
				if (!name.equals(".DS_Store")) System.out.println("Ignoring " + name + " because the file name begins with a period");
				continue;
			}
			
			YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
			
			
			// The greedy match strips only the last extension, so "a.b.yml" becomes "a.b", and a
			// name with no dot is kept.
			name = name.replaceAll("^(.+)\\..*?$", "$1"); // remove the file extension, if there is one
			
			int added = parseConfig(name, c);
			// parseConfig returns -1 for a file without a handlers section, so only positive
			// counts are added.
			if (added > 0) total += added;
		}
		
		System.out.println("\n\nRegistered a total of " + total + " event" + (total == 1 ? "" : "s"));
	}

	// registers a loop trigger
	public static CustomTrigger parseLoop(ConfigurationSection cs, Supplier<List<GenericEvent>> e) {
		return parseLoop(cs, e, true);
	}
	public static CustomTrigger parseLoop(ConfigurationSection cs, Supplier<List<GenericEvent>> e, boolean external) {
		long interval = cs.getLong("interval", 20);
		CustomActionList list = CustomActionList.make(cs.get("actions"));
		
		CustomTrigger trigger = CustomTrigger.loop(list, interval, e, external).withExternal(external);
		
		System.out.println("Registering loop with interval " + interval + " tick" + (interval == 1 ? "" : "s"));
		lastId++;
		map.put(lastId, trigger);
		trigger.register();
		return trigger;
	}

	private static int lastId = 0;
	public static int parseConfig(String name, YamlConfiguration config) {

		// -1 means there is no handlers section; 0 means a section with nothing registered.
		if (!config.isConfigurationSection("handlers")) return -1;
		ConfigurationSection cs = config.getConfigurationSection("handlers");
		if (cs == null) return -1;
		
		int count = 0;
		
		List<CustomTrigger> triggers = new ArrayList<>();

		for (String s : cs.getKeys(false)) {
			
			// Keys "loop", "loop2" and "loop10" are loops, while "loopA" falls through to the
			// event-class lookup.
			if (s.matches("^loop[0-9]*$")) {
				ConfigurationSection sec = cs.getConfigurationSection(s);
				if (sec != null) {
					CustomTrigger loop = parseLoop(sec, null, false);
					if (loop != null) {
						count++;
					}
					triggers.add(loop);
				}
				continue;
			}
			
			
			Class<? extends Event> c = tryGetClazz(s);
			if (c == null) {
				System.out.println("ERROR: UNKNOWN EVENT CLASS NAME " + s);
				continue;
			}
			if (!cs.isConfigurationSection(s)) continue;
			
			System.out.println("Registering Event " + s + " with class name " + c.getTypeName());
			// The priority text is upper-cased first, so "high" works. An unknown name throws
			// IllegalArgumentException out of parseConfig.
			CustomActionList list = CustomActionList.make(c, cs.getConfigurationSection(s).get("actions"));
			
			// The editor writes a priority other than NORMAL under "priority".
			CustomTrigger trigger = new CustomTrigger(list, c, EventPriority.valueOf(cs.getConfigurationSection(s).getString("priority", "NORMAL").toUpperCase()));
			
			
			lastId++;
			count++;
			map.put(lastId, trigger);
			trigger.register();
			
			triggers.add(trigger);
		}
		
		lists.put(name, new CustomTriggerList(triggers));
		
		return count;
	}
	static final String[] CLASS_PREFIXES = {
			"block", "chunk", "player", "enchantment", "entity", "hanging", "inventory", "raid", "server", "vehicle", "weather", "world"
	};
	private static Map<String, Class<? extends Event>> classMap = new HashMap<>();

	/**
	 * Normalises a short or full event name and probes for it in each Bukkit event package in
	 * CLASS_PREFIXES. Example: "playerJoin" loses the lowercase prefix "player", gets "Player" put
	 * in front and becomes "PlayerJoin", probing org.bukkit.event.player.PlayerJoinEvent.
	 * "PlayerJoinEvent" drops its suffix and, because the prefix check is case-sensitive, reaches
	 * the same "PlayerJoin".
	 */
	@SuppressWarnings("unchecked")
	public static Class<? extends Event> tryGetClazz(String s) {
		s = s.replaceAll("[Ee]vent$", "");
		String first = "";

		for (String p : CLASS_PREFIXES) {
			// When several prefixes occur, each is removed once, and the last one found in array
			// order supplies the capitalised prefix.
			if (s.contains(p)) {
				s = s.replaceFirst(p, "");
				first = p.substring(0, 1).toUpperCase() + p.substring(1);
			}
		}
		// An empty remaining name, as for "player" alone, is left empty.
		if (!s.isEmpty()) s = s.substring(0,1).toUpperCase() + s.substring(1);

		s = first + s;


		// Misses are cached too, as null, so an unknown name is not looked up again.
		if (classMap.containsKey(s.toLowerCase())) return classMap.get(s.toLowerCase());

		Class<? extends Event> found = null;
		for (String p : CLASS_PREFIXES) {
			try {
				// Every package is probed: a later package holding the class overwrites an earlier
				// find, and an interface or abstract class sets the result to null.
				found = (Class<? extends Event>) Class.forName("org.bukkit.event." + p + "." + s + "Event");

				if (found.isInterface() || Modifier.isAbstract(found.getModifiers())) found = null;
			} catch (Exception ignored) {}
		}

		classMap.put(s.toLowerCase(), found);
		return found;
	}
}
