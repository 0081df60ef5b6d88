package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's chat event: a line a player says, which every player gets unless cancelled. */
public class AsyncPlayerChatEvent extends PlayerEvent {

    private final String message;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
