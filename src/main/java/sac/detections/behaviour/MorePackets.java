package sac.detections.behaviour;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import sac.detections.Flag;
import sac.management.Main;

/**
 * Event raising player system for tracking movement packets and packets like regenerative packets to see if you're getting spammed
 *
 */
public class MorePackets implements Listener {

	Main main;
	Player player;
	Flag playerProfile;
	
	String playerName;
	
	//How many movement packets the player is sending per second
	public int movementPackets;
	//How many regen packets the player is sending per second
	public int regenPackets;
	
	//Bow shoot packets per second
	public int bowPackets;
	
	//Freezes a players position
	public int freeze = 0;
	
	/**
	 * The timer and the three event counters all belong to this one player, matched by name.
	 */
	public MorePackets(Main main, final Player player, Flag playerProfile) {
		
		main.getServer().getPluginManager().registerEvents(this, main);
		
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		
		playerName = player.getName();
		
		BukkitRunnable tt = new BukkitRunnable() {
			
			@Override
			public void run() {
				
				//Reset the more packets flag
				movementPackets = 0;
				regenPackets = 0;
				bowPackets = 0;
				
				if(freeze > 0) {
					freeze--;
				}
				
			}
			
		};
		
		// Every 20 ticks (1000 ms) this resets all three counters, so they count events per second.
		// freeze counts down in whole seconds.
		tt.runTaskTimer(main, 0, 20);
		
	}
	
	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			//Update player reference
			player = e.getPlayer();
			
			//Count up move packets
			movementPackets++;
			
			// In creative or spectator mode the move is still counted, but freezing and the
			// threshold below are skipped.
			if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
				return;
			}
			
			if(freeze > 0) {
				
				Location playerLoc = player.getLocation();
				// This position is half a block below the feet. If that block is transparent the
				// player is pulled down to it; otherwise they are sent back to where the move
				// started.
				Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(), playerLoc.getY() - 0.5, playerLoc.getZ(), playerLoc.getYaw(), playerLoc.getPitch());
				
				if(playerFeetLoc.getBlock().getType().isTransparent()) {
					player.teleport(playerFeetLoc);
				} else {
					player.teleport(e.getFrom());
				}
				
				movementPackets = 0;
				
			}
			
			// More than 25 moves within one second sets lag to 25 (2.5 s on the 100 ms timer in
			// Flag) and freezes the player for 3 s here.
			if(movementPackets > 25) {
				
				//Reset move packets
				movementPackets = 0;
								
				//Give lag to avoid false positives for movement flags when spamming packets
				playerProfile.lag = 25;
				
				//Freeze the player position for 3 seconds
				freeze = 3;
				
			}
			
		}
	}
	
	@EventHandler
	public void entityRegenEvent(EntityRegainHealthEvent e) {
		if(e.getEntity() instanceof Player && e.getEntity().getName().equals(playerName)) {
			
			//Update player reference
			player = (Player)e.getEntity();
			
			// Regeneration from a potion is neither counted nor cancelled.
			if(player.hasPotionEffect(PotionEffectType.REGENERATION)) {
				return;
			}
			
			//Increment the regen packet counter
			regenPackets++;
			
			//Player has more than 1 regen packet
			//Check for bursts
			if(regenPackets > 1) {
				//Cancel every packet after the first one
				e.setCancelled(true);
				
				//Don't flag if lagging, intense packet sending is a lag source in itself
				if(playerProfile.lag == 0) {
					//More than 10 regen packets have to be sent before we're sure
					if(regenPackets > 10) {
						//Kick
						playerProfile.kick("intense packets");
					}
				}
			}
		
		}
	}
	
	@EventHandler
	public void entityBowEvent(EntityShootBowEvent e) {
		if(e.getEntity() instanceof Player && e.getEntity().getName().equals(playerName)) {
			
			//Update player reference
			player = (Player)e.getEntity();
			
			//Increment packet counter for bow
			bowPackets++;
			
			//Player has more than 1 bow packet
			//Check for bursts
			if(bowPackets > 1 && e.getForce() >= 0.2f) {
				//Cancel every packet after the first one
				e.setCancelled(true);
				
				//Don't flag if lagging, intense packet sending is a lag source in itself
				if(playerProfile.lag == 0) {
					//More than 10 bow packets have to be sent before we're sure
					if(bowPackets > 10) {
						//Kick
						playerProfile.kick("intense packets");
					}
				}
			}
			
		}
	}
	
}
