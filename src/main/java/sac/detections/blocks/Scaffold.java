/*
 * Flags a watched player who places blocks while walking with an open drop beneath them. Move
 * events store the length of the latest step in lastVel. Each place event compares the new block
 * with the previous placement kept in lastBlockLoc, then overwrites it.
 */
package sac.detections.blocks;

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

public class Scaffold implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	Location lastBlockLoc;
	double lastVel;
	
	public Scaffold(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		playerName = player.getName();
	}
	
	@EventHandler
	public void blockPlaceEvent(BlockPlaceEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			Location playerLoc = player.getLocation();
			Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(), playerLoc.getY() - 2, playerLoc.getZ(), playerLoc.getYaw(), playerLoc.getPitch());
			// Placements where the block two below the player is not air return here and leave
			// lastBlockLoc unchanged.
			if(playerFeetLoc.getBlock().getType() != Material.AIR) return;
			// All conditions must hold: a previous placement, exactly four solid samples under the
			// player, not creative, not in air per main.isInAir, same world, within 2 blocks, and
			// a last step longer than 0.2. The world test comes before distance because
			// Location.distance throws for locations in different worlds.
			if(lastBlockLoc != null && isOnScaffold()
					&& player.getGameMode() != GameMode.CREATIVE
					&& !main.isInAir(player, player.getLocation())
					&& e.getBlock().getLocation().getWorld() == lastBlockLoc.getWorld()
					&& e.getBlock().getLocation().distance(lastBlockLoc) <= 2
					&& lastVel > 0.2F) {
				playerProfile.flag("block.scaffold.automate", 1);
			}
			lastBlockLoc = e.getBlock().getLocation();
		}
		
	}
	
	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			lastVel = e.getFrom().distance(e.getTo());
		}
	}
	
	/**
	 * Samples 36 points in a 6 by 6 grid one block below, offset by half a block. It returns true
	 * only when exactly four are solid, so three or five solid samples give false.
	 */
	public boolean isOnScaffold() {
		Location playerLoc = player.getLocation();
		int blockCount = 0;
		for(int x = -3; x < 3; x++) {
			for(int z = -3; z < 3; z++) {
				Location checkLocation = new Location(player.getWorld(), playerLoc.getX() + 0.5 + x, playerLoc.getY() - 1, playerLoc.getZ() + 0.5 + z);
				if(checkLocation.getBlock().getType().isSolid()) {
					blockCount++;
				}
				}
			}
		if(blockCount == 4) return true;
		return false;
	}

}
