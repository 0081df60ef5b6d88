package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit server: its players, its one flat world, its ban list and its console.
 * Whatever it shows goes out as one line, without colour codes or line breaks.
 */
public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new CopyOnWriteArrayList<Player>();
    private final List<World> worlds = Collections.singletonList(new World("world"));
    private final BanList banList = new BanList();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(PrintStream out) {
        this.out = out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** As a server does, refuses a change to its entities made off the server thread. */
    public void checkServerThread(String change) {
        if (!scheduler.isServerThread())
            throw new IllegalStateException("Asynchronous " + change + "!");
    }

    /** A snapshot: the plug-in kicks players while it loops over them. */
    public List<Player> getOnlinePlayers() {
        return new ArrayList<Player>(players);
    }

    public BanList getBanList(BanList.Type type) {
        return banList;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this::log;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public void connect(Player player) {
        players.add(player);
        log(player.getName() + " joined");
    }

    public void disconnect(Player player) {
        players.remove(player);
    }

    public synchronized void log(String line) {
        out.println(line.replaceAll("\u00a7.", "").replace('\n', ' ').trim());
    }
}
