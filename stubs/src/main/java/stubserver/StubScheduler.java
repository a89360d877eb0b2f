// Stand-in server (stubs/): a tick-driven scheduler; nothing runs until tick() is called.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StubScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period; // 0: runs once
        private long due;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable runnable, long due, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override public int getTaskId() { return id; }
        @Override public boolean isCancelled() { return cancelled; }
        public Plugin getOwner() { return owner; }
        public long getDueTick() { return due; }

        @Override
        public void cancel() {
            cancelled = true;
            synchronized (StubScheduler.this) {
                tasks.remove(this);
            }
        }
    }

    private synchronized Task add(Plugin plugin, Runnable r, long delay, long period) {
        // No check that the plug-in is enabled; a real server refuses tasks from a disabled one
        // with IllegalPluginAccessException.
        Task t = new Task(nextId++, plugin, r, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of zero or less repeats every tick here, whereas Bukkit runs a task with a
        // negative period only once.
        return add(plugin, task, delay, Math.max(1, period));
    }

    /** The stand-in runs "async" tasks on the next tick, on the ticking thread, like runTask. */
    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, 1, 0);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        for (Task t : new ArrayList<>(tasks)) if (t.id == taskId) t.cancel();
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks)) if (t.owner == plugin) t.cancel();
    }

    public synchronized long getCurrentTick() {
        return currentTick;
    }

    public synchronized List<Task> getPendingTasks() {
        return new ArrayList<>(tasks);
    }

    /** Advances one tick and runs the tasks due, by due tick then id. Tasks added meanwhile wait for a later tick. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        long now;
        synchronized (this) {
            now = ++currentTick;
            for (Task t : tasks) if (t.due <= now) due.add(t);
        }
        due.sort(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                System.err.println("Task #" + t.id + " for " + t.owner + " threw an exception:");
                e.printStackTrace();
            }
            synchronized (this) {
                if (t.period > 0 && !t.cancelled) t.due = now + t.period;
                else tasks.remove(t);
            }
        }
    }
}
