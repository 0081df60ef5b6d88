/*
 * Reports a player who covers 0.2 or more per move while standing in water on five moves in a row.
 * Being in an air block at any move resets a 100-move wait, so only long stays in water are
 * judged. Damage windows, creative and spectator mode skip the check entirely, leaving both
 * counters unchanged.
 */
package sac.detections.movement;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class WaterSpeed implements Listener {
    Main main;
    Player player;
    Flag playerProfile;
    String playerName;
    int airBuffer = 0;
    int speedBuffer = 0;

    public WaterSpeed(Main main, Player player, Flag playerProfile) {
        main.getServer().getPluginManager().registerEvents(this, main);
        this.main = main;
        this.player = player;
        this.playerProfile = playerProfile;
        playerName = player.getName();
    }

    @EventHandler
    public void playerMoveEvent(PlayerMoveEvent e) {
        if(!e.getPlayer().getName().equals(playerName)) return;
        this.player = e.getPlayer();
        if(playerProfile.damageBuffer > 0)
            return;
        if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR)
            return;
        if(player.getLocation().getBlock().getType() == Material.AIR)
            airBuffer = 100;
        if(airBuffer == 0) {
            if(player.getLocation().getBlock().getType() == Material.WATER || player.getLocation().getBlock().getType() == Material.STATIONARY_WATER) {
                double distance = e.getFrom().distance(e.getTo());
                if(distance >= 0.2f) {
                    // Reaching 5 reports, so the fifth fast water move in a row is the first to
                    // report.
                    speedBuffer++;
                    if(speedBuffer > 4)
                        playerProfile.flag("movement.water.speed", 1);
                } else {
                    // Only a slow water move resets the count; moves in other blocks leave it as
                    // it was.
                    speedBuffer = 0;
                }
            }
        } else {
            airBuffer--;
        }
    }

}
