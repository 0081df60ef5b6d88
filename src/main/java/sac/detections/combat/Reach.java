/*
 * Scores the tracked player's hit distances against a limit, raising a float score on long hits
 * and letting it decay on normal ones. It also flags block interactions made from far away.
 */
package sac.detections.combat;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import sac.detections.Flag;
import sac.management.Main;

public class Reach implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	int flagBuffer = 0;
	int rodBuffer = 0;
	int timer = 0;
	
	/**
	 * Each long hit adds 2 and each other hit removes 0.2, so ten long hits in a row from 0 reach
	 * MAX_FLAGS (20). A hit at 5 blocks or more sets it to 20 at once.
	 */
	float flags = 0;
    int MAX_FLAGS = 20;
    float MAX_DISTANCE;
    
	public Reach(Main main, Player player, Flag playerProfile) {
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
			
			timer = 0;
			// The limit is reset on every hit. It is 3.55, or 4.05 when the target's feet are more
			// than one block above the attacker's.
			MAX_DISTANCE = 3.55f;
			if (e.getEntity().getLocation().getY() > player.getLocation().getY() + 1) {
				MAX_DISTANCE += 0.5f;
			}
			
			if (rodBuffer > 0) {
				rodBuffer--;
			}
			
			// Feet-to-feet distance, so height differences count too.
			double distance = player.getLocation().distance(e.getEntity().getLocation());
			
			// Only counts when the profile's lag is exactly 0 and the player is in survival or
			// adventure mode. Any other hit goes to the decay branch.
			if (playerProfile.lag == 0 && distance >= MAX_DISTANCE
					&& (player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE)) {
				flags += 2.0f;
				if (distance >= 5) {
					flags = MAX_FLAGS;
				}
				if (flags >= MAX_FLAGS) {
					playerProfile.flag("combat.reach.survival", 5);
				}
			} else {
				if (flags > 0) {
					flags -= 0.2f;
				}
			}
		}
	}
	
	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			
			// Holding a fishing rod sets rodBuffer to 30. Each hit counts it down by one.
			if (player.getItemInHand().getType() == Material.FISHING_ROD) {
				rodBuffer = 30;
			}
			
			// getClickedBlock is null when the interaction hits no block, and the exception that
			// follows is swallowed, so air clicks are never checked.
			try {
				double distance = player.getLocation().distance(e.getClickedBlock().getLocation());
				
				if (distance >= 7) {
					playerProfile.flag("block.reach", 2);
				}
			} catch (Exception ex) {
				
			}
		}
	}

	
}
