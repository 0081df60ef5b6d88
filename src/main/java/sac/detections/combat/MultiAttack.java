/*
 * Flags the tracked player for landing more than one hit within a single server tick. A repeating
 * task clears attackActive every tick. The damage handler sets it on the first hit and flags any
 * further hit before the next clear.
 */
package sac.detections.combat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

import sac.detections.Flag;
import sac.management.Main;

public class MultiAttack implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	/**
	 * Public, so other code can read or reset it. It is true only between a hit and the next
	 * scheduled clear.
	 */
	public boolean attackActive;

	public MultiAttack(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		this.playerName = player.getName();
		
		// Resets the attack window every tick (50 ms)
		BukkitRunnable tt = new BukkitRunnable() {

			@Override
			public void run() {
				attackActive = false;
			}
			
		};
		
		// Runs on the server thread from the next tick on, clearing the window every tick.
		tt.runTaskTimer(main, 0, 1);
	}
	
	@EventHandler 
	public void entityDamageEvent(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player && e.getDamager().getName().equals(playerName)) {
			player = (Player) e.getDamager();
			
			// Each extra hit in the same tick adds one flag, so hitting three entities in one tick
			// gives two flags.
			if (attackActive) {
				playerProfile.flag("combat.target.amount", 1);
			} else {
				attackActive = true;
			}
					
		}
	}

	
}
