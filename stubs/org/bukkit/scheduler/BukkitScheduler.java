package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: the one server thread, on which the stand-in server plays its
 * lines and the plug-ins' tasks run, a tick every 50 ms.
 */
public class BukkitScheduler {

    private final Map<JavaPlugin, List<Future<?>>> tasks = new HashMap<JavaPlugin, List<Future<?>>>();
    private volatile Thread serverThread;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(work -> {
        serverThread = new Thread(work, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    });

    /** As on a server, a task that throws is logged and runs again at its next tick. */
    public synchronized Future<?> runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        Future<?> future = thread.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().log("A task of " + plugin.getClass().getName() + " failed: " + e);
            }
        }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        tasks.computeIfAbsent(plugin, owner -> new ArrayList<Future<?>>()).add(future);
        return future;
    }

    public synchronized void cancelTasks(JavaPlugin plugin) {
        List<Future<?>> ofPlugin = tasks.remove(plugin);
        if (ofPlugin != null)
            for (Future<?> future : ofPlugin)
                future.cancel(false);
    }

    /** The stand-in server's part: does the work on the server thread and waits for it. */
    public void runOnServerThread(Runnable work) throws Exception {
        try {
            thread.submit(work).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public boolean isServerThread() {
        return Thread.currentThread() == serverThread;
    }
}
