// Stand-in server (stubs/): event dispatch by priority and the list of plug-ins.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StubPluginManager implements PluginManager {
    private record Handler(Class<? extends Event> type, Listener listener, EventPriority priority,
                           EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final StubScheduler scheduler;

    public StubPluginManager(StubScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // No check that the plug-in is enabled; a real server throws IllegalPluginAccessException
        // for a disabled one.
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.isSynthetic()) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                System.err.println(plugin + " tried to register an invalid EventHandler method " + m);
                continue;
            }
            m.setAccessible(true);
            EventExecutor exec = (l, e) -> {
                try {
                    m.invoke(l, e);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new EventException(ex);
                }
            };
            registerEvent(params[0].asSubclass(Event.class), listener, eh.priority(), exec, plugin, eh.ignoreCancelled());
        }
    }

    @Override
    public synchronized void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
                                           EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        handlers.add(new Handler(event, listener, priority, executor, plugin, ignoreCancelled));
    }

    /** Removes every handler registered for the plug-in. */
    public synchronized void unregisterAll(Plugin plugin) {
        handlers.removeIf(h -> h.plugin == plugin);
    }

    /** Calls matching handlers, LOWEST to MONITOR, then in registration order; one that throws does not stop the rest. */
    @Override
    public void callEvent(Event event) {
        // Unlike a real server, async events are not refused on the main thread, nor sync events
        // off it.
        List<Handler> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(handlers);
        }
        snapshot.sort(Comparator.comparing(Handler::priority)); // stable: keeps registration order
        for (Handler h : snapshot) {
            if (!h.type.isInstance(event)) continue;
            if (h.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                h.executor.execute(h.listener, event);
            } catch (Throwable t) {
                Throwable cause = t instanceof EventException && t.getCause() != null ? t.getCause() : t;
                System.err.println("Could not pass event " + event.getEventName() + " to " + (h.plugin == null ? "(no plugin)" : h.plugin.getName()));
                cause.printStackTrace();
            }
        }
    }

    /** Adds the plug-in to the list (not enabled by this call). */
    public synchronized void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(Locale.ROOT), plugin);
    }

    /** Enables a JavaPlugin (calls onEnable); an exception there is printed and the plug-in stays enabled, as on a real server. */
    public void enablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin)) return;
        // No PluginEnableEvent is fired, unlike on a real server.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            System.err.println("Error occurred while enabling " + plugin);
            t.printStackTrace();
        }
    }

    /** Disables a JavaPlugin (calls onDisable), and drops its handlers and tasks. */
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin) {
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable t) {
                System.err.println("Error occurred while disabling " + plugin);
                t.printStackTrace();
            }
        }
        // Drops only handlers and tasks; a real server also fires PluginDisableEvent and
        // unregisters the plug-in's services and plugin channels.
        unregisterAll(plugin);
        scheduler.cancelTasks(plugin);
    }

    @Override
    public synchronized boolean isPluginEnabled(String name) {
        Plugin p = getPlugin(name);
        return p != null && p.isEnabled();
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return name == null ? null : plugins.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }
}
