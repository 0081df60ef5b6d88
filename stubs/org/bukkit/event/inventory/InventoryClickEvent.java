package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's inventory click event. */
public class InventoryClickEvent extends Event {

    private final Player whoClicked;

    /**
     * Only the clicker is kept, where Bukkit's event also gives the slot, the items and the click
     * type.
     */
    public InventoryClickEvent(Player whoClicked) {
        this.whoClicked = whoClicked;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }
}
