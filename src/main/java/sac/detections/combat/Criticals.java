/*
 * Flags the tracked player when they land a hit while the server reports them off the ground,
 * their last move was level or downward, and the ground counter is full. Move events keep
 * lastYDiff and groundTime up to date, and damage events only read them.
 */
package sac.detections.combat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class Criticals implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	double lastYDiff;
	/**
	 * Goes up by one on each grounded move and down by one on each airborne move, clamped to
	 * 0..10.
	 */
	int groundTime = 0;
	
	public Criticals(Main main, Player player, Flag playerProfile) {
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
			
			// A counter still at 10 means the latest move was grounded, since any airborne move
			// would have dropped it to 9 or lower.
			if (!player.isOnGround() && lastYDiff >= 0) {
				if (groundTime == 10) {
					playerProfile.flag("combat.attack.critical", 5);
				}
			}
		}
	}
	
	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			
			// From minus to, so a downward move is positive: 64.5 to 64.3 gives 0.2, and 0 means a
			// level move.
			lastYDiff = e.getFrom().getY() - e.getTo().getY();
			
			if (player.isOnGround()) {
				if (groundTime < 10) {
					groundTime++;
				}
			} else {
				if (groundTime > 0) {
					groundTime--;
				}
			}
		}
	}

	
}
