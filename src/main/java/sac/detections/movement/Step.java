/*
 * Compares each move's vertical step with the previous one while the player is in the air and
 * reports a jump in that step larger than 0.8 to the Flag profile. A fall of a block or more, and
 * any damage window on the profile, suspend the check, and the fall suspension lasts ten moves.
 */
package sac.detections.movement;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class Step implements Listener {
    Main main;
    Player player;
    Flag playerProfile;
    String playerName;
    double lastYOffset;

    int airBuffer = 0;

    public Step(Main main, Player player, Flag playerProfile) {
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
        if(player.getFallDistance() >= 1f)
            airBuffer = 10;
        if(airBuffer > 0) {
            airBuffer--;
            return;
        }

        if(playerProfile.damageBuffer > 0)
            return;

        Location playerLoc = player.getLocation();
        double yOffset = e.getFrom().getY() - e.getTo().getY();
        // From a rise of 0.42 (yOffset -0.42) to a drop of 0.5, change is 0.92 and exceeds 0.8.
        double change = Math.abs(yOffset - lastYOffset);
        float maxChange = 0.8f;

        if(main.isInAir(player, playerLoc)) {
            if(playerLoc.getBlock().getType() == Material.AIR) {
                if(change > maxChange) {
                    // A change of exactly 0.5 is exempt, though it already lies under the 0.8
                    // limit.
                    if(change != 0.5f)
                        playerProfile.flag("movement.elevate.change", 1);
                }
            }
        }

        // The early returns above skip this, so after a pause the next change is measured against
        // the last step seen before it.
        lastYOffset = yOffset;
    }
}
