/*
 * Runs a CustomActionList either each time a Bukkit event class fires, or, as a loop with no event
 * class, on a repeating scheduler task. It is also an editable object for the GUI editor, showing
 * its trigger type, priority and actions. Construction sets the event and priority, and register()
 * attaches the trigger to the server. disable() later makes its callbacks do nothing, because the
 * hooks themselves stay in place.
 */
package com.mirebex.customevents.trigger;

import com.mirebex.customevents.Main;
import com.mirebex.customevents.action.CustomActionList;
import com.mirebex.guiobjecteditor.editor.GEObject;
import com.mirebex.guiobjecteditor.editor.handler.inventory.GenericInventory;
import com.mirebex.guiobjecteditor.editor.type.ObjectHandlerType;
import com.mirebex.customuniverse.utils.GenericEvent;
import com.cryptomorin.xseries.XMaterial;

import java.util.List;
import java.util.function.Supplier;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class CustomTrigger implements Listener, GEObject<CustomTrigger> {

	@Override
	public void getItem(GenericInventory.Item item) {
		// A loop has no event class, and so no entry in the Add Event list.
		if (event == null) item.material(XMaterial.CLOCK).name(getInventoryName(null));
		else CustomTriggerType.info(event).getItem(item);
	}

	@Override
	public String getInventoryName(Player p) {
		return event == null ? "Loop" : CustomTriggerType.getName(event);
	}


	@Override
	public Vars<CustomTrigger> getVars() {
		Vars<CustomTrigger> vars = new Vars<>();

		// Action entries are labelled with the trigger's name and are read and written through
		// each trigger's actions.
		vars.addAll(actions.getVars(getInventoryName(null) + " Action").transmute(CustomTrigger.class, t -> t.actions));

		// A loop has no trigger or priority to set.
		if (event == null) return vars;
		vars.with(4, CustomTriggerType.class, "Trigger", t -> CustomTriggerType.info(t.event), (t, s) -> {

			// Switching the trigger type also prepares the action list again for the new event
			// class.
			t.event = s.getClazz();
			actions.setupOnMap(s.getClazz());
		}).topRow(true);
		vars.with(5, EventPriority.class, "Priority", t -> t.priority, (t, p) -> t.priority = p).topRow(true);

		return vars;
	}

	private final CustomActionList actions;
	private Class<? extends Event> event;
	private EventPriority priority;

	/**
	 * -1 marks an event trigger; only a positive value makes register() schedule a timer.
	 */
	private long loopInterval = -1;
	private Supplier<List<GenericEvent>> loopEvent = null;
	private boolean asyncLoopEvent = false;

	CustomActionList getActions() {
		return actions;
	}
	EventPriority getPriority() {
		return priority;
	}
	long getLoopInterval() {
		return loopInterval;
	}
	
	public static CustomTrigger empty(CustomTriggerType t) {
		return new CustomTrigger(CustomActionList.make(t.getClazz(), null), t.getClazz());
	}
	
	public static CustomTrigger loop(CustomActionList actions, long interval, Supplier<List<GenericEvent>> e, boolean asyncLoopEvent) {
		CustomTrigger ct = new CustomTrigger(actions, null);
		ct.loopInterval = interval;
		ct.loopEvent = e;
		ct.asyncLoopEvent = asyncLoopEvent;
		
		return ct;
	}
	
	public CustomTrigger withExternal(boolean b) {
		isExternal = b;
		return this;
	}
	
	public boolean isExternal() {
		return isExternal;
	}

	static {
		// Gives the editor a factory for new triggers, bound to the base Event class with an empty
		// action list and NORMAL priority.
		ObjectHandlerType.register(new ObjectHandlerType(CustomTrigger.class, () -> new CustomTrigger(CustomActionList.make(null), Event.class)));
	}
	
	public CustomTrigger(CustomActionList actions, Class<? extends Event> event) {
		this(actions, event, EventPriority.NORMAL);
	}
	
	public CustomTrigger(CustomActionList actions, Class<? extends Event> event, EventPriority priority) {
		this.actions = actions;
		this.event = event;
		this.priority = priority;
	}

	/// disable this event trigger handler
	void disable() {
		// Only the flag is cleared; the listener or timer stays registered, and its callback
		// checks enabled before running actions.
		enabled = false;
	}

	public void register() {
		if (loopInterval > 0) {
			// The first run comes one interval after registration, and it then repeats every
			// interval ticks on the server's main thread.
			Main.that.getServer().getScheduler().runTaskTimer(Main.that, () -> {
				if (enabled) {
					if (loopEvent != null) for (GenericEvent ge : loopEvent.get()) {
						// A null entry ends this run, so later entries in the same list are not
						// handled.
						if (ge == null) return;
						actions.run(ge);
					}
					else actions.run(GENERIC_EVENT);
				}
			}, loopInterval, loopInterval);
		} else {
			// ignoreCancelled is false, so cancelled events still reach the actions.
			Main.that.getServer().getPluginManager().registerEvent(event, this, priority, (listener, e) -> {
				if (enabled) {
					actions.run(e);
				}
			}, Main.that, false);
		}

	}



	private boolean isExternal = false, enabled = true;
	// passed to loop actions when no loop event supplier is set
	public static final GenericEvent GENERIC_EVENT = new GenericEvent();


	public Class<? extends Event> getEvent() {
		return event;
	}

}
