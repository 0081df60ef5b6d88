/*
 * Flags a watched player who keeps moving while the block at their own position is solid, outside
 * creative and spectator mode. The first move into a solid block stores that move's start point in
 * startLoc. Each later move still inside solid blocks flags once the player is more than one block
 * from that point. A move into a non-solid block clears startLoc.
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

public class BlockIgnore implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	Location startLoc;
	
	//Block materials containing any of these names are exempt from the ignore block check.
	String[] whitelist = new String[] {"step", "bed", "stairs", "slabs", "sign", "soul_sand", "fence", "door", "plate"};
	
	public BlockIgnore(Main main, Player player, Flag playerProfile) {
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
			if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
				return;
			} 
			Material blockMat = player.getLocation().getBlock().getType();
			String blockMatName = blockMat.toString().toLowerCase();
			// This is a substring test on the lowercase name, so a name such as wood_stairs
			// matches "stairs". A match returns early without touching startLoc.
			for(String whitelistedBlockMat : whitelist) {
				if(blockMatName.toLowerCase().contains(whitelistedBlockMat)) return;
				}
			if(blockMat.isSolid()) {
				if(startLoc == null) {
					startLoc = e.getFrom();
				}else {
					// For example, a start at x 10 and a current x of 11.5, on the same y and z,
					// is 1.5 away and flags.
					if(player.getLocation().distance(startLoc) > 1) {
						playerProfile.flag("block.solid.ignore", 1);
						main.sendDebug("Block material: "+blockMat.toString());
					}
				}
			}else startLoc = null;
		}
	}


}
