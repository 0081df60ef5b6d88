package sac.detections.movement;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

/**
 * Flags hovering: moves in air with nothing solid below that do not go down. Skipped in creative
 * or spectator and while the damage buffer runs.
 */
public class Fly implements Listener {
    Main main;
    Player player;
    Flag playerProfile;
    String playerName;
    int airMoves = 0;

    public Fly(Main main, Player player, Flag playerProfile) {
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
        if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR)
            return;
        if(playerProfile.damageBuffer > 0)
            return;
        if(player.getLocation().getBlock().getType() == Material.AIR
                && main.isInAir(player, player.getLocation())
                && e.getFrom().getY() - e.getTo().getY() <= 0) {
            airMoves++;
            // From the 11th such move in a row on, each one flags.
            if(airMoves > 10)
                playerProfile.flag("movement.air.fly", 1);
        } else {
            airMoves = 0;
        }
    }
}
