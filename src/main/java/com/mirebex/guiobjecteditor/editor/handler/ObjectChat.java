/*
 * Base for editors that take their new value as a chat message instead of an inventory click.
 * handle records the player and the value in a shared static table, then prompts. The chat
 * listener routes the player's next message through handleChat. On the main thread, handleChat
 * either cancels or passes the message to the subclass's onChat. The subclass ends the prompt with
 * finish, which clears the entry and pops the editor stack with the chosen value.
 */
package com.mirebex.guiobjecteditor.editor.handler;

import com.mirebex.guiobjecteditor.Main;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.utils.tuple.DoubleTuple;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public abstract class ObjectChat<T> extends ObjectHandler<T> {

	public ObjectChat() {
	}

	public abstract void onChat(Player p, String chat);

	public void prompt(Player p, T currentValue) {
		p.sendMessage(ChatColor.GREEN + "Type the new value in chat " + ChatColor.GRAY + ChatColor.ITALIC.toString() + "(current value: " + currentValue + ")");
	}

	/**
	 * Returns the value stored when the prompt opened; there must be an active prompt for p.
	 */
	public T originalValue(Player p) {
		return (T) activeChats.get(p.getUniqueId()).val2();
	}

	@Override
	public void handle(Player p, T currentValue) {
		// put replaces any earlier entry, so a player has at most one prompt and the latest
		// handler wins.
		activeChats.put(p.getUniqueId(), new DoubleTuple<>(this, currentValue));
		p.sendMessage("\n\n");
		prompt(p, currentValue);
	}

	public void finish(Player p, T value) {
		// Only the first finish of a prompt pops, so a second quick reply pops nothing more.
		if(activeChats.remove(p.getUniqueId()) != null) GEObjectHandler.pop(p, value);
	}



	/**
	 * Player UUID to (handler, value at prompt start); it is read from the chat event thread and
	 * written from server tasks, hence the concurrent map.
	 */
	private static final Map<UUID, DoubleTuple<ObjectChat<?>, Object>> activeChats = new ConcurrentHashMap<>();

	public static boolean isHandlingChat(Player p) {
		return activeChats.containsKey(p.getUniqueId());
	}

	public static boolean handleChat(Player p, String message) {
		// The entry may be gone since the caller checked isHandlingChat, e.g. after a quick reply.
		DoubleTuple<ObjectChat<?>, Object> entry = activeChats.get(p.getUniqueId());
		ObjectChat<?> chat = entry == null ? null : entry.val1();
		if(chat == null) return false;
		// The chat event may arrive off the main thread, so the reply runs as a main-thread task,
		// and true only means the message was taken.
		Main.that.getServer().getScheduler().runTask(Main.that, () -> {
			// A cancel reaches pop as null, and pop then keeps the frame's own stored value.
			if(message.equalsIgnoreCase("cancel")) {
				chat.finish(p, null);
				return;
			}
			chat.onChat(p, message);
		});
		
		
		return true;
	}
}
