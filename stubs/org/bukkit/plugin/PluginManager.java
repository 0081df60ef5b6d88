package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's plug-in manager: keeps the listeners and hands events to them. */
public class PluginManager {

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Calls every @EventHandler method whose one parameter accepts the event, in the order the
     * listeners were registered. The loop runs over a snapshot, so a listener registered meanwhile
     * gets the next event, not this one.
     */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event))
                    continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    Bukkit.getServer().log("Could not pass " + event.getClass().getSimpleName() + " to "
                            + listener.getClass().getSimpleName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (event.isCancelled())
            Bukkit.getServer().log("cancelled " + event.getClass().getSimpleName());
    }
}
