package sac.detections.combat;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import sac.detections.Flag;
import sac.management.Main;

public class MultiAttack implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	public boolean attackActive;

	public MultiAttack(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		this.playerName = player.getName();
		
		Timer t = new Timer();
		
		// Resets the attack window every 30 ms
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				attackActive = false;
			}
			
		};
		
		// Runs on the timer's own thread from the start, clearing the window every 30 ms.
		t.schedule(tt, 0, 30);
	}
	
	@EventHandler 
	public void entityDamageEvent(EntityDamageByEntityEvent e) {
		if (e.getDamager().getName().equals(playerName)) {
			player = (Player) e.getDamager();
			
			// A second damage event inside one window flags, whatever the target.
			if (attackActive) {
				playerProfile.flag("combat.target.amount", 1);
			} else {
				attackActive = true;
			}
					
		}
	}

	
}
