package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** Stand-in for a Bukkit event of a block that a player changes. */
public abstract class BlockEvent extends PlayerEvent {

    private final Block block;

    protected BlockEvent(Block block, Player player) {
        super(player);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
