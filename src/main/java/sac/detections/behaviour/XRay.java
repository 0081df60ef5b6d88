package sac.detections.behaviour;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import sac.detections.Flag;
import sac.management.Main;

/**
 * Reports a violation when a player mines mostly ores: an ore broken after more than 4 of them,
 * while they make up more than a tenth of all blocks broken. Creative players are skipped.
 */
public class XRay implements Listener {

	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	int blocks = 0, ores = 0;

	public XRay(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		playerName = player.getName();
	}

	@EventHandler
	public void blockBreakEvent(BlockBreakEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			player = e.getPlayer();
			if(player.getGameMode() == GameMode.CREATIVE) return;
			blocks++;
			Material blockMat = e.getBlock().getType();
			if(blockMat == Material.DIAMOND_ORE || blockMat == Material.GOLD_ORE || blockMat == Material.EMERALD_ORE) {
				ores++;
				if(ores > 4 && ores > blocks / 10.0) {
					playerProfile.violate("block.ore.xray");
				}
			}
		}
	}

}
