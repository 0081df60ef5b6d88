package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

/** Stand-in for a Bukkit player: the state the plug-in reads, set by the stand-in server's lines. */
public class Player extends Entity implements CommandSender {

    private final String name;
    private boolean op, sprinting;
    private GameMode gameMode = GameMode.SURVIVAL;
    private ItemStack itemInHand = new ItemStack(Material.AIR);
    private final Set<PotionEffectType> potionEffects = Collections.synchronizedSet(new HashSet<PotionEffectType>());
    private float fallDistance;
    private double health = 20;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** Never null: an AIR stack when the hand is empty. */
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return potionEffects.contains(type);
    }

    public void addPotionEffect(PotionEffectType type) {
        potionEffects.add(type);
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void setHealth(double health) {
        // Any value is stored as given, where Bukkit throws IllegalArgumentException for health
        // below 0 or above the player's maximum.
        this.health = health;
    }

    /** True while the block just under the feet is solid. */
    public boolean isOnGround() {
        Location feet = getLocation();
        return new Location(getWorld(), feet.getX(), feet.getY() - 0.01, feet.getZ()).getBlock().getType().isSolid();
    }

    public Location getEyeLocation() {
        Location feet = getLocation();
        return new Location(getWorld(), feet.getX(), feet.getY() + 1.62, feet.getZ(), feet.getYaw(), feet.getPitch());
    }

    /** No bed in the stand-in's world: no player has a bed spawn. */
    public Location getBedSpawnLocation() {
        return null;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().log(name + "> " + message);
    }

    public void kickPlayer(String message) {
        Bukkit.getServer().checkServerThread("player kick");
        Bukkit.getServer().disconnect(this);
        Bukkit.getServer().log(name + " was kicked: " + message);
    }

    public boolean teleport(Location location) {
        // The event's cancellation is ignored, so the move always happens and true is returned,
        // where Bukkit leaves the player in place and returns false when a listener cancels.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerTeleportEvent(this));
        setLocation(location);
        Bukkit.getServer().log(name + " was teleported to " + location);
        return true;
    }

    public boolean teleport(Entity entity) {
        return teleport(entity.getLocation());
    }

    /**
     * The blocks passed from the eye along the direction faced, in order, up to maxDistance and
     * ending at the first one that is not transparent.
     */
    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        List<Block> sight = new ArrayList<Block>();
        for (double step = 0; step <= maxDistance; step += 0.05) {
            Block block = new Location(getWorld(), eye.getX() + dx * step, eye.getY() + dy * step, eye.getZ() + dz * step).getBlock();
            Block last = sight.isEmpty() ? null : sight.get(sight.size() - 1);
            if (last != null && last.getX() == block.getX() && last.getY() == block.getY() && last.getZ() == block.getZ())
                continue;
            sight.add(block);
            // A null set throws here, where Bukkit takes null to mean that only AIR is
            // transparent.
            if (!transparent.contains(block.getType()))
                break;
        }
        return sight;
    }
}
