/*
 * Extracts the player, entity or block from any Bukkit event by calling the event's getter by name
 * through ReflectionUtils, and keeps the result only when it has the wanted type. getByTypeName
 * chooses the getter from a type word and the requested class.
 */
package com.mirebex.customevents.reflect;

import com.mirebex.customevents.ReflectionUtils;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EventUnwrapper {

	public static Player getPlayer(Event e) {
		Player p = get(e, "getPlayer", Player.class);
		if (p != null) return p;

		Entity ent = getEntity(e);
		if (ent instanceof Player) return (Player)ent;
		return null;
	}

	public static Entity getEntity(Event e) {
		return get(e, "getEntity", Entity.class);
	}

	public static Block getBlock(Event e) {
		return get(e, "getBlock", Block.class);
	}

	public static <T> T get(Event e, String method, Class<? extends T> clazz) {
		Object o = ReflectionUtils.runMethod(e, method);
		return clazz.isInstance(o) ? clazz.cast(o) : null;
	}

	public static Object getByTypeName(Event e, String type, Class<?> clazz) {
		if (type == null) {
			// With no type word, any class able to hold a Player, such as Object or Entity, yields
			// the player.
			if (clazz.isAssignableFrom(Player.class)) return get(e, Player.class);
			return get(e, clazz);
		}

		if (type.equalsIgnoreCase("player")) {
			if (clazz.isAssignableFrom(Player.class)) return getPlayer(e);
		}

		else if (type.equalsIgnoreCase("block")) {
			if (clazz.isAssignableFrom(Block.class)) return getBlock(e);
		}

		else if (type.equalsIgnoreCase("entity")) {
			if (clazz.isAssignableFrom(Entity.class)) return getEntity(e);
		}

		else if (type.equalsIgnoreCase("event")) {
			if (clazz.isAssignableFrom(Event.class)) return e;
		}

		// Unknown words and classes that don't fit fall back to get(e, clazz), which handles only
		// Player, Block and the event itself.
		return get(e, clazz);
	}

	public static Object get(Event e, Class<?> clazz) {
		if (clazz == Player.class) return getPlayer(e);
		else if (clazz == Block.class) return getBlock(e);

		else if (clazz.isInstance(e)) return e;

		return null;
	}
}
