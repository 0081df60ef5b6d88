package sac.detections.movement;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

/**
 * Cancels sprinting moves that get closer to the first block seen within two blocks. Air and long
 * grass are looked through.
 */
public class Sprint implements Listener {
    Main main;
    Player player;
    Flag playerProfile;
    String playerName;

    public Sprint(Main main, Player player, Flag playerProfile) {
        main.getServer().getPluginManager().registerEvents(this, main);
        this.main = main;
        this.player = player;
        this.playerProfile = playerProfile;
        playerName = player.getName();
    }

    @EventHandler
    public void playerMoveEvent(PlayerMoveEvent e) {
        main.sendDebug("Sprinting? " + player.isSprinting());
        if(!e.getPlayer().getName().equals(playerName)) return;
        if(player.isSprinting()) {
            this.player = e.getPlayer();
            Set<Material> transparents = new HashSet<Material>();
            transparents.add(Material.AIR);
            transparents.add(Material.LONG_GRASS);
            // The list runs from the eye's block to the first block not looked through, or to the
            // range when nothing blocks the view; then its last block is looked through and no
            // move is cancelled.
            List<Block> losBlock = player.getLineOfSight(transparents, 2);
            Block seenBlock = losBlock.size() > 0 ? losBlock.get(losBlock.size() - 1) : null;
            // Cancel sprinting towards the block in front of the player
            if(seenBlock != null && !transparents.contains(seenBlock.getType()) && e.getFrom().distance(seenBlock.getLocation()) > e.getTo().distance(seenBlock.getLocation()))
                e.setCancelled(true);
        }
    }
}
