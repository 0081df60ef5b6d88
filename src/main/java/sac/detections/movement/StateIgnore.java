/*
 * Watches one player for sprinting while right-clicking with an item and while clicking in an
 * inventory, and reports both to the shared Flag profile. Right-clicks raise noSlowFlags by 2 and
 * every move lowers it by 1, so a steady click per move nets +1 and reports once past 20, e.g. on
 * the twenty-first such click; clicks without moves between them report on the eleventh.
 */
package sac.detections.movement;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class StateIgnore implements Listener {
    Main main;
    Player player;
    Flag playerProfile;
    String playerName;
    int noSlowFlags = 0;

    public StateIgnore(Main main, Player player, Flag playerProfile) {
        main.getServer().getPluginManager().registerEvents(this, main);
        this.main = main;
        this.player = player;
        this.playerProfile = playerProfile;
        playerName = player.getName();
    }

    @EventHandler
    public void playerInteractEvent(PlayerInteractEvent e) {
        if(!e.getPlayer().getName().equals(playerName)) return;
        this.player = e.getPlayer();
        if(player.isSprinting() && player.getItemInHand() != null) {
            if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                noSlowFlags += 2;
                if(noSlowFlags > 20)
                    playerProfile.flag("combat.animation.deny", 1);
            }
        }
    }

    @EventHandler
    public void playerMoveEvent(PlayerMoveEvent e) {
        if(!e.getPlayer().getName().equals(playerName)) return;
        this.player = e.getPlayer();
        if(noSlowFlags > 0)
            noSlowFlags--;
    }

    @EventHandler
    public void inventoryClickEvent(InventoryClickEvent e) {
        if(!e.getWhoClicked().getName().equals(playerName)) return;
        this.player = (Player)e.getWhoClicked();
        // Creative mode is exempt because its inventory clicks are not judged here.
        if(player.getGameMode() == GameMode.CREATIVE)
            return;
        if(player.isSprinting())
            playerProfile.flag("movement.inventory.ignore", 1);
    }
}
