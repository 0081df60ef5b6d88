package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** Stand-in for Bukkit's block place event: the block is set unless it is cancelled. */
public class BlockPlaceEvent extends PlayerEvent {

    private final Block block;

    public BlockPlaceEvent(Block block, Player player) {
        super(player);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
