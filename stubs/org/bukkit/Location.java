/*
 * A fixed point and facing; unlike Bukkit's Location, it has no setters.
 */
package org.bukkit;

import org.bukkit.block.Block;

/** Stand-in for Bukkit's Location: a point in a world, with the direction it faces. */
public class Location {

    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    /** The block at the floored coordinates. */
    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), getBlockY(), (int) Math.floor(z));
    }

    /**
     * Ignores worlds, unlike Bukkit, which throws when they differ.
     */
    public double distance(Location other) {
        return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
