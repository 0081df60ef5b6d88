package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for a Bukkit entity: a thing in a world that can carry another as its passenger. */
public class Entity {

    private final EntityType type;
    private Location location;
    private String customName;
    private Entity vehicle, passenger;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    /** The custom name when it has one. */
    public String getName() {
        return customName != null ? customName : type.toString();
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public Location getLocation() {
        return location;
    }

    /** The server's part: where the entity now is. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public void setPassenger(Entity passenger) {
        this.passenger = passenger;
        passenger.vehicle = this;
    }

    public void remove() {
        Bukkit.getServer().checkServerThread("entity remove");
        getWorld().removeEntity(this);
        if (passenger != null)
            passenger.vehicle = null;
        Bukkit.getServer().log("removed " + type + " " + getName());
    }
}
