/*
 * Keeps a per-player stack of nested editor frames, each holding a handler, the value being edited
 * and a setter that writes that value back into its parent. open starts a session with a
 * completion callback, push adds a frame and shows its handler a tick later, and pop unwinds
 * frames, calling each setter with the parent's value, then reopening the frame left on top.
 * Popping the root frame hands the root value to the completion callback. The click listener
 * routes clicks on tagged items to GenericInventory, optionally behind a typed chat confirmation.
 */
package com.mirebex.guiobjecteditor.editor.handler.inventory;

import com.mirebex.guiobjecteditor.Main;
import com.mirebex.guiobjecteditor.editor.handler.ObjectHandler;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.mirebex.guiobjecteditor.editor.type.java.StringObjectHandler;
import com.mirebex.guiobjecteditor.utils.nbt.SafeNBT;
import com.mirebex.guiobjecteditor.utils.tuple.TripleTuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GEObjectHandler implements Listener {

	// Unique sentinel values; DELETE is passed to the parent setter as null
	public static final Object CANCEL = UUID.randomUUID();
	public static final Object DELETE = UUID.randomUUID();

	public static void setup() {
		Main.that.getServer().getPluginManager().registerEvents(new GEObjectHandler(), Main.that);
		Main.that.getServer().getPluginManager().registerEvents(new GenericInventory<>(), Main.that);
	}

	/**
	 * NBT keys read from clicked items: a nonzero int marks editor items, a nonzero int picks the
	 * click handler, and a nonempty string is the confirmation text.
	 */
	public static final String NBT_IS_HANDLED = "GE_IsInventoryObject";
	public static final String NBT_CLICK_HANDLER = "GE_InventoryClickHandler";
	public static final String NBT_REQUIRES_CONFIRMATION = "GE_InventoryClickConfirm";


	private static final Set<UUID> switchingInventories = new HashSet<>();
	/**
	 * Completion callback per player, set by open and called by pop when the root frame leaves.
	 */
	private static final Map<UUID, Consumer<Object>> finished = new HashMap<>();
	/**
	 * Frames per player, last entry on top: (handler, edited value, setter taking the parent value
	 * and the new value).
	 */
	private static final Map<UUID, List<TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>>>> stack = new HashMap<>();

	public static <T> void open(Player p, T object, Consumer<T> done) {
		// The handler comes from the object's runtime class, so object must not be null here.
		open(p, object, ObjectHandlerType.get((Class<T>) object.getClass()).getHandler(), done);
	}

	public static <T> void open(Player p, T object, ObjectHandler<T> inv, Consumer<T> done) {
		// Replaces any earlier stack; the root setter does nothing because the root value goes to
		// done instead.
		stack.put(p.getUniqueId(), new ArrayList<>());
		finished.put(p.getUniqueId(), (Consumer<Object>) done);
		push(p, object, inv, (previous, value) -> {});
	}

	public static <T> void push(Player p, T object, ObjectHandler<T> inv, BiConsumer<Object, T> set) {
		if(object == null) {
			// A null value becomes the handler's empty instance, which by default is itself null.
			object = inv.emptyInstance();
		}
		List<TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>>> curr = stack.getOrDefault(p.getUniqueId(), new ArrayList<>());
		TripleTuple<ObjectHandler<T>, T, BiConsumer<Object, T>> dt = new TripleTuple<>(inv, object, set);

		curr.add((TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>>) (Object) dt);
		stack.put(p.getUniqueId(), curr);
		switchingInventories.add(p.getUniqueId());
		T used = object;
		// The close and the handler call run one tick later, outside the event or task that called
		// push.
		Main.that.getServer().getScheduler().runTaskLater(Main.that, () -> {
			p.closeInventory();
			inv.handle(p, used);
		}, 1);

	}

	public static <A, T> void push(Player p, T object, ObjectHandler<T> inv, BiConsumer<A, T> set, Class<A> clazz) {
		push(p, object, inv, (BiConsumer<Object, T>) set);
	}

	public static void pop(Player p) {
		pop(p, 1, null);
	}

	public static void pop(Player p, Object set) {
		pop(p, 1, set);
	}

	public static void pop(Player p, int amount, Object set) {
		List<TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>>> curr = stack.get(p.getUniqueId());

		if(curr == null) {
			return;
		}

		Object previous = null;
		for(int i = 0; i < amount; i++) {
			TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>> top = curr.remove(curr.size() - 1);

			// Removing the last frame ends the session: done gets the root value and the stack is
			// dropped.
			if(curr.size() == 0) {
				finished.get(p.getUniqueId()).accept(top.val2());
				stack.remove(p.getUniqueId());
				return;
			}

			TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>> next = curr.get(curr.size() - 1);
			// Only the first popped frame takes the caller's value; a null set, and every later
			// frame, use the frame's stored value.
			Object sv = (i == 0 && set != null) ? set : top.val2();
			if(sv == DELETE) sv = null;
			// With frames [root A, child B], pop(p, 1, X) calls B's setter with (A, X) and reopens
			// root with A; pop(p, 2, X) does that, then passes A to done.
			top.val3().accept(next.val2(), sv);
		}

		// A setter that ended the session, such as Save & Exit, leaves nothing to reopen.
		if(curr.isEmpty()) return;
		TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>> top = curr.get(curr.size() - 1);

		top.val1().handle(p, top.val2());
	}

	/**
	 * Requires an active session for p.
	 */
	public static Object current(Player p) {
		List<TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>>> l = stack.get(p.getUniqueId());
		return l.get(l.size() - 1).val2();
	}

	public static void handle(Player p) {
		List<TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>>> l = stack.get(p.getUniqueId());
		TripleTuple<ObjectHandler<Object>, Object, BiConsumer<Object, Object>> top = l.get(l.size() - 1);
		top.val1().handle(p, top.val2());
	}

	@EventHandler
	public void itemClick(InventoryClickEvent e) {
		ItemStack is = e.getCurrentItem();
		if(is == null || is.getType() == Material.AIR) return;
		SafeNBT nbt = SafeNBT.get(is);
		Integer isHandled = nbt.getInt(NBT_IS_HANDLED);
		// Untagged items keep normal behaviour; tagged editor items can never be moved.
		if(isHandled == null || isHandled == 0) return;
		e.setCancelled(true);

		Integer clickTag = nbt.getInt(NBT_CLICK_HANDLER);
		// Editor items with no handler tag only block the click.
		if(clickTag == null || clickTag == 0) return;
		Player p = (Player) e.getWhoClicked();

		String confirm = nbt.getString(NBT_REQUIRES_CONFIRMATION);
		if(confirm != null && confirm.length() > 0) {
			GenericInventory.openInventories.remove(p.getUniqueId());

			StringObjectHandler soh = new StringObjectHandler().withPrompt((player, value) -> {
				player.sendMessage(confirm);
				player.sendMessage(ChatColor.RED + "Type " + ChatColor.YELLOW + "confirm" + ChatColor.RED + " to confirm, or " + ChatColor.YELLOW + "cancel" + ChatColor.RED + " to cancel");
			});

			// The confirmation is itself a frame: null lets the string handler supply its empty
			// instance, and pop runs this setter after removing it, so current(p) is again the
			// clicked editor's value.
			push(p, null, soh, (previous, response) -> {
				// Only "confirm", in any case, runs the click; anything else reopens the top
				// frame.
				if(response != null && response.equalsIgnoreCase("confirm")) {
					GenericInventory.handleClick(clickTag, p, current(p));
				} else {
					handle(p);
				}
			});

			return;
		}

		GenericInventory.handleClick(clickTag, p, current(p));
	}
}
