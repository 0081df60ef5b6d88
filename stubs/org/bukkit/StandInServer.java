/*
 * Runs the plug-in with no game server. enable reads plugin.yml, builds its main class and runs
 * onEnable on the scheduler's server thread. take then turns each text line into a player change
 * or a Bukkit event, run on that same thread.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server that hosts the plug-in, which cannot be had here. It loads
 * the plug-in that plugin.yml names, as a server does, and turns each line read into what a
 * player does (the words are listed in README), printing what happens.
 */
public class StandInServer {

    private final File folder;
    private final Server server;
    private Map<String, Map<String, Object>> commands;
    private JavaPlugin plugin;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        server = new Server(out);
        Bukkit.setServer(server);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("."), System.out);
        standIn.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
            standIn.take(line);
        standIn.server.getScheduler().runOnServerThread(standIn.plugin::onDisable);
        // The server thread itself runs until the process ends.
        System.exit(0);
    }

    /** Creates the class that plugin.yml names, gives it plugins/NAME/ as its data folder and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enable() throws Exception {
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.setDataFolder(new File(folder, "plugins/" + description.get("name")));
        server.getScheduler().runOnServerThread(plugin::onEnable);
        return plugin;
    }

    /**
     * Takes one line on the server thread, but for wait, which leaves that thread to run the tasks;
     * a line it can't take gets a line saying so.
     */
    public void take(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].equals("wait"))
                Thread.sleep(Long.parseLong(w[1]));
            else
                server.getScheduler().runOnServerThread(() -> play(line, w));
        } catch (Exception e) {
            server.log("cannot take '" + line.trim() + "': " + e);
        }
    }

    private void play(String line, String[] w) {
        switch (w[0]) {
            case "join": join(w[1]); break;
            case "op": player(w[1]).setOp(true); break;
            case "chat": chat(player(w[1]), line.trim().split("\\s+", 3)[2]); break;
            case "move": move(player(w[1]), w); break;
            case "teleport": player(w[1]).teleport(location(player(w[1]), w)); break;
            case "gamemode": player(w[1]).setGameMode(GameMode.valueOf(w[2])); break;
            case "hold": player(w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2]))); break;
            case "effect": player(w[1]).addPotionEffect(PotionEffectType.valueOf(w[2])); break;
            case "fall": player(w[1]).setFallDistance(Float.parseFloat(w[2])); break;
            case "sprint": player(w[1]).setSprinting(Boolean.parseBoolean(w[2])); break;
            case "block": world().setTypeAt(number(w[1]), number(w[2]), number(w[3]), Material.valueOf(w[4])); break;
            case "break": setUnlessCancelled(new BlockBreakEvent(block(w, 2), player(w[1])), Material.AIR); break;
            case "place": setUnlessCancelled(new BlockPlaceEvent(block(w, 2), player(w[1])), Material.valueOf(w[5])); break;
            case "click": click(player(w[1]), w); break;
            case "swing": call(new PlayerAnimationEvent(player(w[1]))); break;
            case "eat": call(new PlayerItemConsumeEvent(player(w[1]))); break;
            case "hit": call(new EntityDamageByEntityEvent(player(w[1]), player(w[2]))); break;
            case "damage": call(new EntityDamageEvent(player(w[1]), EntityDamageEvent.DamageCause.valueOf(w[2]))); break;
            case "die": call(new PlayerDeathEvent(player(w[1]))); break;
            case "regen": call(new EntityRegainHealthEvent(player(w[1]))); break;
            case "shoot": call(new EntityShootBowEvent(player(w[1]), Float.parseFloat(w[2]))); break;
            case "velocity": call(new PlayerVelocityEvent(player(w[1]), new Vector(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])))); break;
            case "inventory": call(new InventoryClickEvent(player(w[1]))); break;
            case "kill": kill(EntityType.valueOf(w[1])); break;
            default: throw new IllegalArgumentException("unknown word " + w[0]);
        }
    }

    private void join(String name) {
        if (server.getBanList(BanList.Type.NAME).isBanned(name)) {
            server.log(name + " cannot join: banned");
            return;
        }
        if (online(name) != null)
            throw new IllegalArgumentException(name + " is online already");
        Player player = new Player(name, new Location(world(), 0.5, 64, 0.5));
        server.connect(player);
        call(new PlayerJoinEvent(player));
    }

    /** A line starting with / is a command; any other every player gets, unless cancelled. */
    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            String[] words = text.substring(1).split("\\s+");
            String name = words[0].toLowerCase();
            if (!commands.containsKey(name))
                player.sendMessage("Unknown command");
            else if (!plugin.onCommand(player, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length)))
                player.sendMessage(String.valueOf(commands.get(name).get("usage")).replace("<command>", words[0]));
            return;
        }
        // Fired on the server thread here, whereas a real server fires AsyncPlayerChatEvent from
        // outside its main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        call(event);
        if (!event.isCancelled())
            for (Player online : server.getOnlinePlayers())
                online.sendMessage("<" + player.getName() + "> " + text);
    }

    /** The player stays where they stand while the event is handed out. */
    private void move(Player player, String[] w) {
        Location from = player.getLocation();
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, location(player, w));
        call(event);
        // A listener that teleported the player has put them elsewhere already.
        if (!event.isCancelled() && player.getLocation() == from)
            player.setLocation(event.getTo());
    }

    private void click(Player player, String[] w) {
        ItemStack item = player.getItemInHand().getType() == Material.AIR ? null : player.getItemInHand();
        Block block = w.length > 3 ? block(w, 3) : null;
        BlockFace face = w.length > 3 ? BlockFace.valueOf(w[6]) : null;
        call(new PlayerInteractEvent(player, Action.valueOf(w[2]), item, block, face));
    }

    private void setUnlessCancelled(BlockEvent event, Material type) {
        call(event);
        if (!event.isCancelled())
            world().setTypeAt(event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ(), type);
    }

    private void kill(EntityType type) {
        for (Entity entity : world().getEntities())
            if (entity.getType() == type)
                entity.remove();
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    private Player online(String name) {
        for (Player online : server.getOnlinePlayers())
            if (online.getName().equals(name))
                return online;
        return null;
    }

    private Player player(String name) {
        Player player = online(name);
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private World world() {
        return server.getWorlds().get(0);
    }

    private Block block(String[] w, int first) {
        return world().getBlockAt(number(w[first]), number(w[first + 1]), number(w[first + 2]));
    }

    /** X Y Z from the third word on, then YAW PITCH or the direction the player faces now. */
    private Location location(Player player, String[] w) {
        Location now = player.getLocation();
        return new Location(world(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                w.length > 6 ? Float.parseFloat(w[5]) : now.getYaw(), w.length > 6 ? Float.parseFloat(w[6]) : now.getPitch());
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }
}
