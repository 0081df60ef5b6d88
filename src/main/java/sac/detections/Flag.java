package sac.detections;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

import sac.management.Main;

/** Representation object for players and simplified methods to interact with them
 */
public class Flag implements Listener {
	
	//Main server object
	public Main main;
	
	/**
	 * General player objects
	 */
	//Player reference
	public Player player;
	//Player name reference
	public String playerName;
	
	/**
	 *  Variables
	 */
	//Current lag
	public int lag = 0;
	//Has teleported recently, -1 every 100 ms, restricts flagging
	public int teleport = 0;
	//Has joined recently, -1 every 100 ms, restricts flagging
	public int join = 0;
	//Current amount of flags
	public int flags = 0;
	//Keeps track of flags
	public int timerFlags = 0;
	//Keeps track of infractions
	public int violations = 0;
	//Slime jump buffer, movement flags are ignored while it counts down
	public int slimeBuffer = 0;
	//Time spent on ground (no fall distance)
	public int groundTime = 0;
	//Amount of reports a player has filed
	public int reports = 0;
	//Amount of reported players
	public int reportedPlayers = 0;
	
	//Buffer after the player has taken damage or teleported
	public int damageBuffer = 0;
	//Buffer after the player joins
	public int joinBuffer;
	
	//General to-be-flags buffer
	public int elevationBuffer = 0;
	
	//Fall distance at which the slime jump ends
	public float slimeEnterFallDistance = 0;
	//The last check the player failed
	public String lastFail = "none";
	//The last reason to report the player
	public String lastReport = "none";
	//The last violation the player is connected to
	public String lastViolation = "none";
	
	//can flag
	public boolean canFlag = true;
	//can report other players
	public boolean canReport = true;
	//Indicates if player is jumping in a slime block
	public boolean inSlimeJump = false;
	//Indicates if a ban has been started
	public boolean banInitiaded = false;

	//The last player who reported this player
	public Player lastReporter;
	//Current spectator
	public Player currentSpectator;
	//A list that stores strings of player that reported
	public ArrayList<String> reporters = new ArrayList<>();
		
	//Config reference to get server-specific data
	public FileConfiguration config;
	
	/** Main constructor
	 * 
	 * @param main
	 * @param player
	 */
	public Flag(Main main, Player player) {
		//Register events from the constructor
		main.getServer().getPluginManager().registerEvents(this, main);
		
		//Set server object reference
		this.main = main;
		//Set player reference
		this.player = player;
		//Set player name reference
		playerName = player.getName();
		
		//Get config for reference
		config = main.getConfig();
		
		// Each profile starts its own task, which runs on the server thread every 2 ticks (100 ms).
		// All countdowns below are in tenths of a second, e.g. damageBuffer 30 is 3 s and
		// joinBuffer 50 is 5 s.
		BukkitRunnable tt = new BukkitRunnable() {
			
			@Override
			public void run() {
				
				//If the player is still lagging, lower lag value
				if(lag > 0) {
					lag--;
				}
				
				//If the player has been damaged recently
				if(damageBuffer > 0) {
					damageBuffer--;
				}
				
				//If the player is joining
				if(joinBuffer > 0) {
					joinBuffer--;
				}
				
				//Movement buffer
				if(elevationBuffer > 0) {
					elevationBuffer--;
				}
				
				//If the player is teleporting
				if(teleport > 0) {
					teleport--;
				}
				
				//If the player is joining
				if(join > 0) {
					join--;
				}
				
				//If in a slime block jump
				if(slimeBuffer > 0) {
					slimeBuffer--;
				}
				
				//If the player is jumping in a slime block
				if(inSlimeJump && (player.getFallDistance() != 0 || player.isOnGround())) {
					// This is re-armed to 10 on every tick of a slime fall or on the ground, so
					// movement flags stay ignored for 1 s after the jump ends.
					slimeBuffer = 10;					
					//If the player falls far enough or is on ground long enough, cancel the slime exception
					if(player.getFallDistance() >= slimeEnterFallDistance || groundTime >= 5) {
						inSlimeJump = false;
					}					
				}
				
				//Player is on ground
				if(player.getFallDistance() == 0) {
					if(groundTime < 100) {
						groundTime++;
					}
				} else {
					groundTime = 0;
				}
				
			}
			
		};
		
		//Start the timers to have the buffers count down every 100 ms.
		tt.runTaskTimer(main, 0, 2);
		
	}
	
	/** Checks if a player is hacking
	 */
	public boolean hacking() {
		// The limit of 30 must match the early return in flag() and the top colour band.
		if(flags > 30) {
			return true;
		} else {
			return false;
		}
	}
	
	/** @param fail - Simply stores the string in last fail, this is displayed for administrators
	 * to be able to tell which check failed.
	 * @param weight - Weight is added to the flags of the player
	 */
	public void flag(String fail, int  weight) {
		//Only flag if allowed and the player is not lagging, joining or teleporting
		if(canFlag && lag <= 0 && join <= 0 && teleport <= 0) {
			//Ignore movement flags if the player is in a slime block jump
			if((inSlimeJump == false && slimeBuffer <= 0) || !fail.contains("movement.") || fail.contains("teleport")) {
				
				//If the player is already considered hacking, don't count up flags.
				if(flags > 30) {
					// Once past 30, later flags add no weight, send no message and make no further
					// ban call. For example, 29 plus a weight of 3 gives 32, which bans, and the
					// next flag returns here. Only deaths (2 each) can bring the count back under
					// the limit.
					return;
				}
													
				//Count up flags
				flags += weight;
				
				// Colour bands are 0–10 green, 11–20 yellow and 21–30 red. Above 30 it stays empty
				// and the name keeps the preceding red.
				String flagIndicator = "";
				if(flags <= 10) {
					flagIndicator = ChatColor.GREEN + "";
				} else if(flags <= 20) {
					flagIndicator = ChatColor.YELLOW + "";
				} else if(flags <= 30) { 
					flagIndicator = ChatColor.RED + "";
				}
				
				//Log flag
				String flagMsg = ChatColor.RED + "Player " + flagIndicator + playerName + ChatColor.RED + " failed " + fail + "!";
				//Notify operators and logger
				main.msgOP(flagMsg);
				main.print(flagMsg);
					
				//If the player is hacking, proceed to issue a ban
				if(hacking()) {
					//Ban the player
					main.ban(playerName, "SAC (Anti-Cheat)", "suspicious behaviour");
				}
				
				//Set last fail
				lastFail = fail;
			}
		}
	}
	
	/** Will count up the amount of violations for the client. 
	 * @param violation
	 */
	public void violate(String violation) {
		//Count up violations 
		violations++;
		
		//Notify administrators
		main.msgOP("Player " + ChatColor.GRAY + "[" + flags + "] " + ChatColor.BLUE + player.getName() + ChatColor.AQUA + " violated " + ChatColor.RED + violation);
	    
		//Set last violation
		lastViolation = violation;
		
	}
	
	/**
	 * Will kick a player from the game for the reason specified as a string, this is used to
	 * notify players of what happened
	 * 
	 * @param reason - The reason of the kick
	 */
	public void kick(String reason) {
		
		//Loop through online players
	    for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
	    	//Send message to all players in the same world.
	    	if(onlinePlayer.getWorld() == player.getWorld()) {
	    	    // Worlds are compared by reference. The kicked player is in the same world, so it
	    	    // gets this notice just before the kick.
	    	    onlinePlayer.sendMessage(ChatColor.RED + "Player " + player.getName() + " has been removed from your game. Reason: " + reason);
	    	}
	    	//Kick the player
	    	if(onlinePlayer.getName().equals(playerName)) {
	    		//Kick
	    		onlinePlayer.kickPlayer(ChatColor.GRAY + "[" + ChatColor.BLUE + "S" + ChatColor.AQUA + "AC" + ChatColor.GRAY + "] Automated kick:\n" + ChatColor.WHITE + "You have been kicked due to " + reason + "\n" + ChatColor.RED + "If you are using a modded client this might be the cause of the problem");
	    		//Log the kick
	    		main.print(ChatColor.RED + "Kicked player " + player.getName() + " for " + reason);
	    	}
	    }
		
	}
	
	/**PLUGIN SAC PASSIVE DETECTION EVENTS:
	 * Keeps track of player death events and uses them to reduce flags of the player
	 * @param e
	 */
	@EventHandler
	public void playerDeathEvent(PlayerDeathEvent e) {
		// Every profile is a separate listener and receives every player's events, so each handler
		// filters by name.
		if(e.getEntity().getName().equals(playerName)) {
			
			// Each death takes 2 flags off, and the count never goes below 0.
			flags -= 2;
			
			//Cap at 0 no negative flags
			if(flags < 0) {
				flags = 0;
			}
			
		}
	}
	
	/**
	 * Handle damage buffer when the player gets teleported
	 * @param e
	 */
	@EventHandler
	public void playerTeleportEvent(PlayerTeleportEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			// A teleport sets damageBuffer and leaves the teleport field untouched.
			damageBuffer = 30;
		}
	}
	
	/**
	 * Event fired to dont flag movement if the player received damage by another entity
	 * @param e
	 */
	@EventHandler
	public void entityDamageByEntityEvent(EntityDamageByEntityEvent e) {
		if(e.getEntity().getName().equals(playerName)) {
			damageBuffer = 30;
		}
	}
	
	/**
	 * Same as above, for any damage other than a fall
	 * @param e
	 */
	@EventHandler
	public void entityDamageEvent(EntityDamageEvent e) {
		if(e.getEntity().getName().equals(playerName)) {
			// Fall damage is left out, so the damage from a fall does not extend the buffer.
			if(e.getCause() != EntityDamageEvent.DamageCause.FALL) {
				damageBuffer = 30;
			}
		}
	}
	
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			joinBuffer = 50;
			// join blocks flag() entirely for 3 s, while joinBuffer runs for 5 s.
			join = 30;
		}
	}
	
	@EventHandler
	public void playerChatEvent(AsyncPlayerChatEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			//If the player is muted say something about it
			if(main.mutedPlayer.contains(player)) {
				player.sendMessage(ChatColor.RED + "You are currently muted. This mute was activated by a moderator, it will persist until server restart");
				//Log to console
				main.print(ChatColor.DARK_GRAY + "Player " + player.getName() + " tried to chat while muted: '" + ChatColor.GRAY + e.getMessage() + "'");
				// Cancelling stops the message from reaching other players. The player still sees
				// the notice and the console still logs the text.
				e.setCancelled(true);
			}
		}
	}
	
}
