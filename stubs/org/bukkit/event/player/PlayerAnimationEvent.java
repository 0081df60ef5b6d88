package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerAnimationEvent. */
public class PlayerAnimationEvent extends PlayerEvent {

    /**
     * No animation type is kept, which Bukkit's event gives.
     */
    public PlayerAnimationEvent(Player player) {
        super(player);
    }
}
