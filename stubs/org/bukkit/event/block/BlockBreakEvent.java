package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's block break event: the block becomes AIR unless it is cancelled. */
public class BlockBreakEvent extends BlockEvent {

    public BlockBreakEvent(Block block, Player player) {
        super(block, player);
    }
}
