package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a Bukkit armour stand: how it would be drawn is only kept, there is nobody to draw it for. */
public class ArmorStand extends Entity {

    private boolean customNameVisible, visible = true, marker;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }
}
