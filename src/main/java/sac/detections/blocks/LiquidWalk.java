/*
 * Flags a watched player who stands on or hovers level over liquid with no solid ground nearby.
 * Moves are skipped while the profile's damageBuffer is positive, in creative or spectator mode,
 * once fall distance exceeds 1, and for 30 moves after standing in a lily pad. Two counters of
 * consecutive moves drive the flags: one counts moves in air over liquid, the other counts moves
 * with no change in height.
 */
package sac.detections.blocks;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class LiquidWalk implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	int movementBuffer = 0, surfaceBuffer = 0, liliBuffer = 0;
	
	public LiquidWalk(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		playerName = player.getName();
	}
	
	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			if(playerProfile.damageBuffer > 0) return;
			if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return; 
			if(player.getFallDistance() > 1) return;
			// Each move inside a lily pad resets the countdown to 30, so the skip lasts for 30
			// moves after the player leaves it.
			if(player.getLocation().getBlock().getType() == Material.WATER_LILY) {
				liliBuffer = 30;
				return;
			}else if(liliBuffer > 0) {
				liliBuffer--;
				return;}
			Location playerLoc = player.getLocation();
			Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(), playerLoc.getY() - 1, playerLoc.getZ());
			boolean liquidBlock = false;
			if(playerFeetLoc.getBlock().getType() == Material.WATER
					|| playerFeetLoc.getBlock().getType() == Material.STATIONARY_WATER
					|| playerFeetLoc.getBlock().getType() == Material.LAVA
					|| playerFeetLoc.getBlock().getType() == Material.STATIONARY_LAVA) {
				liquidBlock = true;
			}
			// Only an unbroken run of moves standing on the liquid counts.
			if(!liquidBlock || playerLoc.getBlock().getType() != Material.AIR) surfaceBuffer = 0;
			boolean inWater = true;
			// Samples a 6 by 6 grid one block below, with offsets from -3 to 2 on each axis, and
			// any solid sample clears inWater.
			for(int x = -3; x < 3; x++) {
				for(int z = -3; z < 3; z++) {
					Location checkLocation = new Location(player.getWorld(), playerLoc.getX() + x, playerLoc.getY() - 1, playerLoc.getZ() + z);
					if(checkLocation.getBlock().getType().isSolid()) inWater = false;
				}}
			if(inWater) {
				if(playerLoc.getBlock().getType() == Material.AIR) {
					if(liquidBlock) {
						surfaceBuffer++;
						// From the 31st such move in a row, each one flags.
						if(surfaceBuffer > 30) {
							playerProfile.flag("block.liquid.solid", 1);
						}
					}
				}
				
				// Counts any move without vertical change while the grid has no solid block, even
				// one not over liquid. The 11th such move in a row and each one after it flag, and
				// any height change resets the count.
				if(e.getFrom().getY() == e.getTo().getY()) {
					movementBuffer++;
					if(movementBuffer > 10) {
						playerProfile.flag("movement.liquid.freeze", 1);
					}
				}else movementBuffer = 0;
				
			}
		}
	}


}
