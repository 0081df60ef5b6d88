package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerDeathEvent. */
public class PlayerDeathEvent extends EntityEvent {

    /**
     * No drops, dropped experience or death message are kept, which Bukkit's event carries.
     */
    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
