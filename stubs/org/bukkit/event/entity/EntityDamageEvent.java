package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for Bukkit's damage event, with its cause. */
public class EntityDamageEvent extends EntityEvent {

    public enum DamageCause {
        /**
         * Only three causes, where Bukkit's enum has many more.
         */
        ENTITY_ATTACK, FALL, FIRE
    }

    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        super(entity);
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }
}
