/*
 * Cancels a watched player's block break unless the broken block shows up along their line of
 * sight.
 */
package sac.detections.blocks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import sac.detections.Flag;
import sac.management.Main;

public class Fucker implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	Location blockLoc;
	boolean canSeeBlock = false; 
	
	public Fucker(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		playerName = player.getName();
	}
	
	@EventHandler
	public void blockBreakEvent(BlockBreakEvent e) {
		
		if(e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			canSeeBlock = false;
			Set<Material> transparents = new HashSet<Material>();
			transparents.add(Material.AIR);
			// Walks up to five blocks out from the eye, passing only through air, so the list ends
			// at the first non-air block.
			List<Block> losBlocks = player.getLineOfSight(transparents, 5);
			int index = 0;
			for(Block block : losBlocks) {
				// A corner-to-corner distance of at most 1 matches the broken block and its six
				// face neighbours, but not diagonal ones at about 1.41, and the type must also be
				// the same.
				if(block.getLocation().distance(e.getBlock().getLocation()) <= 1) {
					if(block.getType() == e.getBlock().getType()) {
						canSeeBlock = true;
					}
				}
				
				if(block.getType().isTransparent() && !block.getType().toString().contains("GLASS")) {
					// When the last block in the list is transparent and not glass, the method
					// returns before the cancel and the break goes through.
					if (index >= losBlocks.size() - 1) return;
				}
				index++;
			}
			if(!canSeeBlock) {
				e.setCancelled(true);
			}
		}
	}

}
