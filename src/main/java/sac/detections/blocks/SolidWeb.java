/*
 * Flags each move of a watched player whose own block is air while the block one below is a
 * cobweb, outside creative and spectator mode, when fall distance is 1 or less. Being hit by an
 * entity sets damageBuffer to 30. The move handler then skips that many moves, counting down one
 * per move before any other check.
 */
package sac.detections.blocks;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class SolidWeb implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	int damageBuffer = 0, movementBuffer = 0;
	
	public SolidWeb(Main main, Player player, Flag playerProfile) {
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
			Location playerLoc = player.getLocation();
			if(damageBuffer > 0) {
				damageBuffer--;
				return;
			}
			if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return; 
			if(player.getFallDistance() > 1) return;
			Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(), playerLoc.getY() - 1, playerLoc.getZ());
			if(playerLoc.getBlock().getType() == Material.AIR) {
				if(playerFeetLoc.getBlock().getType() == Material.WEB) {
					playerProfile.flag("block.web.solid", 1);
				}
			}
		}
	}
	

	
	@EventHandler
	public void entityDamageEvent(EntityDamageByEntityEvent e) {
		// Matches by name after the instanceof test, so damage to other players or to non-players
		// leaves the countdown alone, and a second hit restarts it at 30.
		if(e.getEntity() instanceof Player && e.getEntity().getName().equals(playerName)) {
			player = (Player) e.getEntity();
			damageBuffer = 30;
		}
	}
	
	
}
