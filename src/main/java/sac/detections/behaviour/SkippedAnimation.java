package sac.detections.behaviour;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import sac.detections.Flag;
import sac.management.Main;

/**
 * Flags attacks made without a recent swing animation and food eaten too soon after the
 * right-click that started eating.
 */
public class SkippedAnimation implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	
	String playerName;
	
	//True if the player is eating
	boolean eatingAnimationActive = false;
	//True if the player is swinging his hand
	boolean swingAnimationActive = false;
	//No swing flags
	int noSwingFlags = 0;
	
	public SkippedAnimation(Main main, Player player, Flag playerProfile) {
		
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
				player = e.getPlayer();
				
				// Only right-clicks while holding an edible item open the eating window.
				if(player.getItemInHand() == null || !player.getItemInHand().getType().isEdible()) {
					return;
				}
				
				//If this is a food item make the eat animation active
				eatingAnimationActive = true;
				
				//Set timeout until the animation stops
				Timer t = new Timer();
				// Each right-click with food starts its own timer, which fires once after 1500 ms
				// and then stops, ending its thread. An older timer can clear the window opened by a
				// newer click.
				TimerTask tt = new TimerTask() {
				
					@Override
					public void run() {
						eatingAnimationActive = false;
						t.cancel();
					}
					
				};
				
				//The eat animation counts as active for 1500 ms
				t.schedule(tt, 1500, 1500);
				
			}
		}
		
	}
	
	@EventHandler
	public void playerAnimationEvent(PlayerAnimationEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			
			player = e.getPlayer();
			
			swingAnimationActive = true;

			//Set timeout until the animation stops
			Timer t = new Timer();
			// The window lasts 10 ms, so a hit counts as swung only if it arrives within 10 ms of
			// an animation event.
			TimerTask tt = new TimerTask() {
			
				@Override
				public void run() {
					swingAnimationActive = false;
					t.cancel();
				}
				
			};
			
			//The swing animation counts as active for 10 ms
			t.schedule(tt, 10, 10);
			
		}
	}
	
	@EventHandler
	public void entityDamageEvent(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Player && e.getDamager().getName().equals(playerName)) {
			
			player = (Player) e.getDamager();
			
			//Do not flag if there is a swing animation
			if(!swingAnimationActive) {
				noSwingFlags++;
				
				// The first 10 hits without a swing only count up. From the 11th on, each one
				// flags with weight 1 until a swung hit resets the count.
				if(noSwingFlags > 10) {
					playerProfile.flag("combat.animation.deny", 1);
				}
			} else {
				if(noSwingFlags > 0) {					
					//Remove noSwingFlags
					noSwingFlags = 0;
				}
			}
		}
	}
	
	@EventHandler
	public void itemConsumeEvent(PlayerItemConsumeEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			
			// Eating that finishes within 1500 ms of the right-click counts as too fast.
			if(eatingAnimationActive) {
				playerProfile.flag("inventory.consume.speed", 1);
			}
		}
	}
	
}
