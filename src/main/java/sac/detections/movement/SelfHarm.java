/*
 * Flags fall damage taken right after a move with no vertical change, unless a teleport happened
 * within the last 10 moves. Move events refresh notJumped and count down teleportBuffer, and the
 * damage handler reads both.
 */
package sac.detections.movement;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import sac.detections.Flag;
import sac.management.Main;

public class SelfHarm implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	/**
	 * Reflects only the latest move. True when from and to have exactly the same Y.
	 */
	boolean notJumped = false;
	int teleportBuffer = 0;

	public SelfHarm(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		this.playerName = player.getName();
	}

	@EventHandler
	public void playerTeleportEvent(PlayerTeleportEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();

			// Counted down once per move event, so fall damage within the next 10 moves is never
			// flagged.
			teleportBuffer = 10;
		}
	}

	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();

			if (e.getFrom().getY() == e.getTo().getY()) {
				notJumped = true;
			} else {
				notJumped = false;
			}

			if (teleportBuffer > 0) {
				teleportBuffer--;
			}

		}
	}

	@EventHandler
	public void entityDamageEvent(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player && e.getEntity().getName().equals(playerName)) {
			// Only fall damage counts. The Player cast is done only for events that can flag.
			if (e.getCause() == EntityDamageEvent.DamageCause.FALL && notJumped) {
				player = (Player) e.getEntity();

				if (teleportBuffer == 0)
					playerProfile.flag("movement.self.harm", 31);
			}
		}
	}

}
