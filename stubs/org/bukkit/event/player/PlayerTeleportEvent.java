package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerTeleportEvent. */
public class PlayerTeleportEvent extends PlayerEvent {

    /**
     * No from, to or cause are kept, unlike Bukkit's event.
     */
    public PlayerTeleportEvent(Player player) {
        super(player);
    }
}
