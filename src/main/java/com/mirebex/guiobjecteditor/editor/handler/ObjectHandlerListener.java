/*
 * Registers the chat and inventory listeners, diverts chat from players inside a value prompt to
 * ObjectChat, and hides other players' chat from them.
 */
package com.mirebex.guiobjecteditor.editor.handler;

import com.mirebex.guiobjecteditor.Main;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ObjectHandlerListener implements Listener {

	public static void setup() {
		Main.that.getServer().getPluginManager().registerEvents(new ObjectHandlerListener(), Main.that);
		GEObjectHandler.setup();
	}

	/**
	 * LOWEST runs before other listeners, which then see the event already cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerChat(AsyncPlayerChatEvent e) {
		if(ObjectChat.isHandlingChat(e.getPlayer())) {
			e.setCancelled(true);
			ObjectChat.handleChat(e.getPlayer(), e.getMessage());
		} else {
			e.getRecipients().removeIf(ObjectChat::isHandlingChat);
		}
	}

}
