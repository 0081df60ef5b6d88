package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's BukkitRunnable: a task that schedules and cancels itself on the server's scheduler. */
public abstract class BukkitRunnable implements Runnable {

    private Future<?> task;

    /** Runs after delay ticks, then every period ticks, on the server thread. */
    public synchronized void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public synchronized void cancel() {
        task.cancel(false);
    }
}
