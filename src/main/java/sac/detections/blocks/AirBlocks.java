/*
 * Cancels a right-click made with a solid item in hand by one watched player when the clicked
 * block is itself air, water or lava. The constructor registers the instance as a listener, so
 * each instance acts only on events whose player name matches the one captured at construction.
 */
package sac.detections.blocks;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import sac.detections.Flag;
import sac.management.Main;

public class AirBlocks implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	Location blockLoc;
	
	public AirBlocks(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		playerName = player.getName();
	}
	
	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if(e.getItem() != null) {
					if(e.getItem().getType().isSolid()) {
						player = e.getPlayer();
						try {
							// A right-click with no clicked block makes this line throw, and the
							// empty catch then leaves the event uncancelled.
							blockLoc = e.getClickedBlock().getLocation();
								if(liquidOrAir(blockLoc)) {
									e.setCancelled(true);
								}
						}catch(Exception er) {}
					}
				}
			}
		}
	}
	
	/**
	 * Five materials count here: air, and both flowing and still water and lava.
	 */
	public boolean liquidOrAir(Location checkLoc) {
		Material checkMat = checkLoc.getBlock().getType();		
		if(checkMat == Material.AIR || checkMat == Material.WATER || checkMat == Material.STATIONARY_WATER
			|| checkMat == Material.LAVA || checkMat == Material.STATIONARY_LAVA) {
			return true;
		}
		return false;	}

}
