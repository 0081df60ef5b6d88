package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** Stand-in for a Bukkit world: flat, STONE below y=64 and AIR above until a block is set. */
public class World {

    private final String name;
    private final Map<String, Material> blocks = new ConcurrentHashMap<String, Material>();
    private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getTypeAt(int x, int y, int z) {
        Material type = blocks.get(x + " " + y + " " + z);
        return type != null ? type : y < 64 ? Material.STONE : Material.AIR;
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        blocks.put(x + " " + y + " " + z, type);
    }

    public List<Entity> getEntities() {
        return new ArrayList<Entity>(entities);
    }

    public void strikeLightningEffect(Location location) {
        Bukkit.getServer().log("lightning struck at " + location);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Bukkit.getServer().checkServerThread("entity add");
        // Any type other than CHICKEN gives an armour stand here, where Bukkit spawns an entity of
        // the type asked for.
        Entity entity = type == EntityType.CHICKEN ? new Chicken(location) : new ArmorStand(location);
        entities.add(entity);
        Bukkit.getServer().log("spawned " + type + " at " + location);
        return entity;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
