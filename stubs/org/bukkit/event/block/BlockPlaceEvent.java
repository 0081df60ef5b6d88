package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's block place event: the block is set unless it is cancelled. */
public class BlockPlaceEvent extends BlockEvent {

    public BlockPlaceEvent(Block block, Player player) {
        super(block, player);
    }
}
