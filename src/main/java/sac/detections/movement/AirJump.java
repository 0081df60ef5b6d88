/*
 * Counts moves where the player rises while main.isInAir reports them in the air, and flags from
 * the tenth such move onward. Several move-count buffers suspend the check after game mode
 * changes, lily pads, fences or walls, and strong upward velocity. The counter clears only once
 * the player is out of the air with no fall distance.
 */
package sac.detections.movement;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

import sac.detections.Flag;
import sac.management.Main;

public class AirJump implements Listener {
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	double lastYOffset = 0;
	/**
	 * Each buffer counts move events, not ticks. Only the first non-zero buffer in the order lily,
	 * gamemode, fence, velocity is counted down on a given move, because each one returns.
	 */
	int gamemodeBuffer, glideBuffer, airWalkBuffer, airJumpBuffer, velocityBuffer, fenceBuffer, lilyBuffer;
	boolean allowElevate = false;

	public AirJump(Main main, Player player, Flag playerProfile) {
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
				gamemodeBuffer = 100;
				return;
			}

			// Set before the air check below, but counted down only on moves where the feet and
			// eye blocks are both air.
			if (player.getLocation().getBlock().getType() == Material.WATER_LILY) {
				lilyBuffer = 30;
			}

			// A player whose feet or eye block is anything but air is skipped entirely, and no
			// buffer counts down.
			if (player.getLocation().getBlock().getType() != Material.AIR
					|| player.getEyeLocation().getBlock().getType() != Material.AIR) {
				return;
			}
			
			if (lilyBuffer > 0) {
				lilyBuffer--;
				return;
			}

			if (gamemodeBuffer > 0) {
				gamemodeBuffer--;
				return;
			}
			
			if (fenceBuffer > 0) {
				fenceBuffer--;
				return;
			}

			if (velocityBuffer > 0) {
				velocityBuffer--;
				return;
			}
			
			if (player.getBedSpawnLocation() != null && player.getBedSpawnLocation().getY() == -1) {
				return;
			}
			
			Location playerLoc = player.getLocation();
			Location playerHeadLoc = new Location(player.getWorld(), playerLoc.getX(),
					playerLoc.getY() + 2, playerLoc.getZ(), playerLoc.getYaw(), playerLoc.getPitch());
			Location playerFeetLoc = new Location(player.getWorld(), playerLoc.getX(),
					playerLoc.getY() - 1, playerLoc.getZ(), playerLoc.getYaw(), playerLoc.getPitch());
			
			// Matches any material whose name contains fence or wall, and skips 30 moves after
			// standing over one.
			String blockMatName = playerFeetLoc.getBlock().getType().toString().toLowerCase();
			
			if (blockMatName.contains("fence") || blockMatName.contains("wall")) {
				fenceBuffer = 30;
				return;
			}
			
			// Negative means the move went up. The head check looks at the block two above the
			// feet, so rising under a ceiling is not counted.
			double yOffset = e.getFrom().getY() - e.getTo().getY();
			boolean inAir = main.isInAir(player, playerLoc);

			if (inAir && yOffset < 0 && playerHeadLoc.getBlock().getType() == Material.AIR) {
				airJumpBuffer++;

				// The count is not reset on flagging, so each further qualifying move flags again.
				if (airJumpBuffer >= 10) {
					playerProfile.flag("movement.air.jump", 1);
				}
			} else {
				// Moves that are in the air but level or falling leave the count unchanged, so the
				// tenth rise can span several jumps.
				if (!inAir && player.getFallDistance() == 0) {
					airJumpBuffer = 0;
				}
			}
		}
	}

	@EventHandler
	public void onPlayerVelocity(PlayerVelocityEvent e) {
		if (e.getPlayer().getName().equals(playerName)) {
			// Only an upward push of 0.8 or more pauses the check, for 30 moves.
			if (e.getVelocity().getY() >= 0.8f) {
				player = e.getPlayer();
				velocityBuffer = 30;
			}
		}
	}

}
