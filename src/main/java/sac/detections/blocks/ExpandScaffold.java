/*
 * Counts right-clicks on a block whose placement spot lies beside or below the clicked block, more
 * than 1.5 blocks from the player, farther away than the clicked block, and one block level under
 * the player's feet. Matching clicks raise a counter and other clicks lower it to no less than
 * zero. Every matching click while the counter is above 2 flags, so the third one in a row is the
 * first to flag.
 */
package sac.detections.blocks;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import sac.detections.Flag;
import sac.management.Main;

public class ExpandScaffold implements Listener {
	
	Main main;
	Player player;
	Flag playerProfile;
	String playerName;
	Location blockLoc;
	boolean canSeeBlock = false; 
	int heightOffset = 0, flags = 0;
	
	public ExpandScaffold(Main main, Player player, Flag playerProfile) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.main = main;
		this.player = player;
		this.playerProfile = playerProfile;
		playerName = player.getName();
	}
	
	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent e) {
		if(e.getPlayer().getName().equals(playerName)) {
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				player = e.getPlayer();
				Location blockLoc = new Location(player.getWorld(), e.getClickedBlock().getX(), e.getClickedBlock().getY(), e.getClickedBlock().getZ());
				// Adds the clicked face's unit offsets: the east face of the block at 10,64,5
				// gives 11,64,5, and a player at block height 65 then meets the height condition.
				Location placedBlockLoc = new Location(player.getWorld(), blockLoc.getX() + e.getBlockFace().getModX(), blockLoc.getY() + e.getBlockFace().getModY(), blockLoc.getZ() + e.getBlockFace().getModZ());
				if(placedBlockLoc.getY() <= blockLoc.getY()
				&& placedBlockLoc.distance(player.getLocation()) > 1.5
				&& blockLoc.distance(player.getLocation()) < placedBlockLoc.distance(player.getLocation())
				&& placedBlockLoc.getBlockY() == player.getLocation().getBlockY() - 1) {
					flags++;
					if(flags > 2) {
						playerProfile.flag("block.scaffold.expand", 1);
					}
				}else {
					if(flags > 0) {
						flags--;
					}
				}
			}
		}
	}
	

}
