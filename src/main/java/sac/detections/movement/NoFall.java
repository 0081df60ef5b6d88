/*
 * Flags the tracked player when their fall distance drops from above 1 to exactly 0 between two
 * checked moves made outside the air. Moves that main.isInAir reports as in the air clear the
 * stored value, so it only carries between consecutive grounded moves.
 */
package sac.detections.movement;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import sac.detections.Flag;
import sac.management.Main;

public class NoFall implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	/**
	 * The fall distance from the previous checked move that was not in the air, or 0 after a move
	 * that was.
	 */
	double lastFallDistance = 0;

	public NoFall(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);

		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		this.playerName = player.getName();
	}

	@EventHandler
	public void playerMoveEvent(PlayerMoveEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();

			if (playerProfile.damageBuffer > 0)
				return;

			if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
				return;
			}

			Location playerLoc = player.getLocation();
			Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(), playerLoc.getY() - 1,
					playerLoc.getZ(), playerLoc.getYaw(), playerLoc.getPitch());

			// Returning here leaves lastFallDistance untouched, so the next checked move still
			// compares against it.
			if (playerFeetLoc.getBlock().getType() != Material.AIR) {
				return;
			}

			boolean inAir = main.isInAir(player, playerLoc);

			if (!inAir) {
				// For example, a grounded move with fall distance 3.2 followed by one with 0
				// raises a flag. A landing that reaches 0 through a value of 1 or less does not.
				if (player.getFallDistance() == 0 && lastFallDistance > 1) {
					playerProfile.flag("movement.fall.deny", 5);
				}

				lastFallDistance = player.getFallDistance();
			} else {
				lastFallDistance = 0;
			}

		}
	}

}
