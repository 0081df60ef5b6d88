package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for Bukkit's EntityRegainHealthEvent. */
public class EntityRegainHealthEvent extends EntityEvent {

    /**
     * No amount or regain reason is kept, unlike Bukkit's event, which has both.
     */
    public EntityRegainHealthEvent(Entity entity) {
        super(entity);
    }
}
