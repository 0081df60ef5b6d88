package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for Bukkit's bow event: a shot with how far the bow was drawn, 0 to 1. */
public class EntityShootBowEvent extends EntityEvent {

    private final float force;

    public EntityShootBowEvent(Entity entity, float force) {
        super(entity);
        this.force = force;
    }

    public float getForce() {
        return force;
    }
}
