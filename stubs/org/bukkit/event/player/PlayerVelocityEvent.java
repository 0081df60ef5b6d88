package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/** Stand-in for Bukkit's velocity event: the push a player gets. */
public class PlayerVelocityEvent extends PlayerEvent {

    private final Vector velocity;

    public PlayerVelocityEvent(Player player, Vector velocity) {
        super(player);
        this.velocity = velocity;
    }

    public Vector getVelocity() {
        return velocity;
    }
}
