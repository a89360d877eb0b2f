/*
 * Holds the triggers loaded from one handler file and writes them back as a map of named sections.
 * It also gives them to the GUI editor with an add button, a save button and one slot per trigger.
 */
package com.mirebex.customevents.trigger;

import com.mirebex.customevents.serialize.SimpleSerializable;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GEObjectHandler;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;

public class CustomTriggerList implements GEObject<CustomTriggerList>, SimpleSerializable<CustomTriggerList, Map<String, Object>> {

	static {
		ObjectHandlerType.register(new ObjectHandlerType(CustomTriggerList.class, CustomTriggerList::new));
	}
	
	private List<CustomTrigger> triggers;
	
	public CustomTriggerList() {
		this(new ArrayList<>());
	}
	
	public CustomTriggerList(List<CustomTrigger> triggers) {
		this.triggers = triggers;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		int loops = 0;
		for (CustomTrigger t : triggers) {
			// Entries are keyed by simple class name without "Event", so two triggers for the same
			// event share one key and the later one wins. Loops are keyed loop, loop2, loop3...
			String name = t.getEvent() == null ? "loop" + (++loops > 1 ? loops : "") : t.getEvent().getSimpleName().replaceAll("Event$", "");

			// The outer map keeps trigger order, while each trigger's own keys sit in a HashMap.
			Map<String, Object> m = new HashMap<>();
			// Only loops carry an interval, and parseLoop reads it back with a default of 20.
			if (t.getEvent() == null) m.put("interval", t.getLoopInterval());
			m.put("actions", t.getActions());

			// NORMAL is left out, since parseConfig uses it when "priority" is missing.
			if (t.getPriority() != EventPriority.NORMAL) m.put("priority", t.getPriority().name());

			map.put(name, m);
		}
		return map;
	}



	@Override
	public Vars<CustomTriggerList> getVars() {
		Vars<CustomTriggerList> vars = new Vars<>();
		

		// The getter shows nothing selected; picking a type inserts an empty trigger for it at the
		// front of the list.
		vars.with(1, CustomTriggerType.class, "Add Event", a -> null, (a, r) -> triggers.add(0, CustomTrigger.empty(r))).topRow(true);

		
		GenericInventory.Item item = new GenericInventory.Item().material(XMaterial.LIME_WOOL);
		vars.withAction(8, ChatColor.GREEN + "Save & Exit", item, (Consumer<Player>) GEObjectHandler::pop).topRow(true);
		
		
		for (int i = 0; i < triggers.size(); i++) {
			CustomTrigger t = triggers.get(i);
			
			int fi = i;
			// Each trigger takes slot i, its list index, and an edited trigger replaces the one at
			// that index.
			vars.with(i, CustomTrigger.class, null, a -> t, (a, r) -> {
				triggers.set(fi, r);
			});

		}
		
		return vars;
	}
}
