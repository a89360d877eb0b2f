package com.mirebex.customuniverse.utils;

import org.bukkit.event.Event;

/**
 * An event with no source, for actions that run outside any server event, such as loops.
 */
public class GenericEvent extends Event {

	public GenericEvent() {
	}
}
