// Stand-in for the Bukkit API: runs timer tasks on the server's ticks, 20 a second. A plain class here.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /** The task runs delay ticks from now, then every period ticks, until it is cancelled. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1L, delay), Math.max(1L, period));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Stand-in only: one server tick, running each task that is due. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextRun > currentTick) continue;
            task.nextRun += task.period;
            task.runnable.run();
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
