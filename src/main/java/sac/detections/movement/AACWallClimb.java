/*
 * Counts repeated rises while the block below the player's feet is air, and flags once the count
 * passes 6. A solid block underfoot or placing a block resets the count. jumpClimax holds the
 * fastest upward step seen in the current rise.
 */
package sac.detections.movement;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class AACWallClimb implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	/**
	 * Zero means no rise is being tracked. A negative value is the largest upward step so far, as
	 * from-minus-to.
	 */
	double jumpClimax = 0;
	int flags = 0;
	
	public AACWallClimb(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		this.playerName = player.getName();
		
	}
	
	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			
			if (player.getGameMode() == GameMode.CREATIVE
					|| player.getGameMode() == GameMode.SPECTATOR)
				return;
			
			Location playerLoc = player.getLocation();
			Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(),
					playerLoc.getY() - 1, playerLoc.getZ(), playerLoc.getYaw(), playerLoc.getPitch());
			
			// Standing on or beside anything but air at one block down clears the count and skips
			// the check.
			if (playerFeetLoc.getBlock().getType() != Material.AIR) {
				flags = 0;
				return;
			}
			
			// Negative when moving up: 64.0 to 64.42 gives -0.42.
			double yOffset = e.getFrom().getY() - e.getTo().getY();
					
			// Only a faster rise is recorded. With -0.42 followed by -0.33, the second step goes
			// to the else branch.
			if (yOffset < 0 && yOffset < jumpClimax) {
				jumpClimax = yOffset;
			} else {
				// A rise that has just slowed, levelled or turned downward counts once, then
				// tracking restarts from 0. During a steady slowing rise, every other move adds a
				// count.
				if (jumpClimax != 0) {
					flags++;
					
					// The seventh count and every one after it raise a flag, until a decrement or
					// reset brings the count down.
					if (flags > 6) {
						playerProfile.flag("movement.jump.deny", 1);
					}
				} else {
					if (flags > 0) {
						flags--;
					}
				}
				
				jumpClimax = 0;
			}
		}
	}
	
	@EventHandler
	public void blockPlaceEvent(BlockPlaceEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			flags = 0;
		}
	}
	
}
