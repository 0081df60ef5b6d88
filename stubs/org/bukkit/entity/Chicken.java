package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a Bukkit chicken. */
public class Chicken extends Entity {

    public Chicken(Location location) {
        super(EntityType.CHICKEN, location);
    }
}
