package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerItemConsumeEvent. */
public class PlayerItemConsumeEvent extends PlayerEvent {

    /**
     * The consumed item is not kept, unlike Bukkit's event.
     */
    public PlayerItemConsumeEvent(Player player) {
        super(player);
    }
}
