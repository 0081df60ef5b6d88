/*
 * Cancels a hit by the tracked player when no block along their line of sight lies near the
 * target. It only cancels the event and never records a flag.
 */
package sac.detections.combat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import sac.detections.Flag;
import sac.management.Main;

public class SilentAttack implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;

	public SilentAttack(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		this.playerName = player.getName();
		
	}
	
	@EventHandler 
	public void entityDamageEvent(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player && e.getDamager().getName().equals(playerName)) {
			player = (Player) e.getDamager();
			
			// The set is rebuilt on each hit. Air and long grass are the only materials the sight
			// line passes through.
			Set<Material> transparents = new HashSet<>();
			transparents.add(Material.AIR); 
			transparents.add(Material.LONG_GRASS); 
			
			@SuppressWarnings("deprecation")
			List<Block> losBlocks = player.getLineOfSight(transparents, 5);
			boolean silent = true;
			
			for (Block block : losBlocks) {
				// Measures from each block's location to the target's feet. One block within 2
				// blocks of the target is enough to let the hit through.
				if (block.getLocation().distance(e.getEntity().getLocation()) <= 2) {
					silent = false;
				}
			}
			
			if (silent) {
				e.setCancelled(true);
			}
					
		}
	}

	
}
