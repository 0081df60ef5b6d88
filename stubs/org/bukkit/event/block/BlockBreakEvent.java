package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** Stand-in for Bukkit's block break event: the block becomes AIR unless it is cancelled. */
public class BlockBreakEvent extends PlayerEvent {

    private final Block block;

    public BlockBreakEvent(Block block, Player player) {
        super(player);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
