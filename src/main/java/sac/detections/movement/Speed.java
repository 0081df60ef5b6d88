/*
 * Checks one player's moves for ground, air and jump speed that exceeds set limits, and reports
 * each case to the shared Flag profile under a movement key. Most checks feed a counter that
 * persists across moves, rises on a suspect move and decays on later moves, so only repeated
 * outliers report. The profile's damageBuffer and joinBuffer widen or skip checks, and this class
 * writes damageBuffer, inSlimeJump and slimeEnterFallDistance back to it. A strong upward velocity
 * event opens a ten-move window in which each move pins damageBuffer at 10.
 */
package sac.detections.movement;

import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.potion.PotionEffectType;

import sac.detections.Flag;
import sac.management.Main;

public class Speed implements Listener {
    //General values
    Main main;
    Player player;
    Flag playerProfile;
    String playerName;

    //Checks and balances
    int airTime;
    /**
     * Counts ground moves at or above maxDistance; a negative value, set under a solid ceiling,
     * climbs back one per move and blocks the checks that need it non-negative.
     */
    int speedBuffer;
    int liquidBuffer;
    int iceBuffer;
    int airBuffer;
    int differenceBuffer;
    int boostBuffer;
    int jumpBuffer;
    int vineBuffer;
    int velocityBuffer;
    int denyBuffer;
    int airBoostBuffer;

    //General
    double lastDistance = 0.0;
    /**
     * Holds the latest upward step as a negative yOffset, e.g. -0.42 after a jump.
     */
    double lastYOffset = 0.0;
    boolean up = false;

    public Speed(Main main, Player player, Flag playerProfile) {
        main.getServer().getPluginManager().registerEvents(this, main);
        this.main = main;
        this.player = player;
        this.playerProfile = playerProfile;
        playerName = player.getName();
    }

    @EventHandler
    public void playerMoveEvent(PlayerMoveEvent e) {
        // Each instance is registered for every player's moves, so moves of other names are
        // ignored.
        if(!e.getPlayer().getName().equals(playerName)) return;
        this.player = e.getPlayer();
        // Limits stack: 0.4 becomes 0.8 with Speed, 1.6 after damage or join, and 3.2 in liquid,
        // unless ice later replaces it with 0.7.
        float maxDistance = 0.4f;
        if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR)
            return;
        if(player.getFallDistance() > 1f) return;
        //Buffers
        if(jumpBuffer > 0)
            jumpBuffer--;
        // After touching a vine, the next ten moves skip every check below; jumpBuffer still
        // decays first.
        if(vineBuffer > 0) {
            vineBuffer--;
            return;
        }
        if(velocityBuffer > 0) {
            velocityBuffer--;
            // Each of the ten moves after a strong velocity event keeps the profile's damage
            // window open.
            playerProfile.damageBuffer = 10;
        }
        if(player.hasPotionEffect(PotionEffectType.SPEED))
            maxDistance = 0.4f*2;

        // From minus to, so rising gives a negative value: climbing from y=64.0 to 64.42 yields
        // -0.42.
        double yOffset = e.getFrom().getY() - e.getTo().getY();
        double distance = e.getFrom().distance(e.getTo());
        Location playerLoc = player.getLocation();
        Location playerFeetLoc = new Location(
                player.getWorld(),
                playerLoc.getX(),
                playerLoc.getY()-1,
                playerLoc.getZ(),
                playerLoc.getYaw(),
                playerLoc.getPitch()
        );
        Location playerHeadLoc = new Location(
                player.getWorld(),
                playerLoc.getX(),
                playerLoc.getY()+2,
                playerLoc.getZ(),
                playerLoc.getYaw(),
                playerLoc.getPitch()
        );
        boolean inAir = main.isInAir(player, playerLoc);
        // A name test covers both the flowing and the stationary water and lava types.
        String blockMat = playerFeetLoc.getBlock().getType().toString();

        if(playerFeetLoc.getBlock().getType() == Material.SLIME_BLOCK) {
            playerProfile.inSlimeJump = true;
            playerProfile.slimeEnterFallDistance = player.getFallDistance();
        }

        // A ground move longer than 0.8 is undone outside damage, slime and liquid.
        if(
                (playerProfile.damageBuffer == 0) &&
                !inAir &&
                distance > 0.8f &&
                !playerProfile.inSlimeJump &&
                !blockMat.contains("WATER") &&
                !blockMat.contains("LAVA")
        ) {
            e.setCancelled(true);
        }

        if(distance > 3) {
            playerProfile.flag("movement.ground.teleport", 10);
        }
        //Quit if under block
        if(playerHeadLoc.getBlock().getType().isSolid()) {
            // A solid block two above blocks full jumps; the -10 gives about ten moves of grace to
            // speedBuffer and the air checks.
            speedBuffer = -10;
            return;
        }
        if(playerLoc.getBlock().getType() == Material.VINE)
            vineBuffer = 10;

        //Check to see if it's a jump and if it's been denied
        if(yOffset <= -0.4f)
            up = true;
        if(yOffset > -0.4f && yOffset < 0.0f)
            up = false;
        // Rising at least 0.4 sets up, and a small descent of 0 to 0.2 while still up counts as a
        // denied jump; ten net such moves report.
        if(yOffset > 0.0f && yOffset < 0.2f && up) {
            denyBuffer++;
            if(denyBuffer >= 10)
                playerProfile.flag("movement.jump.deny", 1);
        } else {
            if (denyBuffer > 0)
                denyBuffer--;
        }

        //Check distance
        if(playerProfile.damageBuffer > 0 || playerProfile.joinBuffer > 0)
            maxDistance *= 2;
        // Touching liquid keeps the doubled limit for the next 30 moves.
        if(
                playerFeetLoc.getBlock().getType() == Material.WATER ||
                        playerFeetLoc.getBlock().getType() == Material.STATIONARY_WATER ||
                        playerFeetLoc.getBlock().getType() == Material.LAVA ||
                        playerFeetLoc.getBlock().getType() == Material.STATIONARY_LAVA
        )
            liquidBuffer = 30;
        if(liquidBuffer > 0) {
            liquidBuffer--;
            maxDistance *= 2;
        }
        Material groundMat = playerFeetLoc.getBlock().getType();
        ArrayList<Material> iceTypes = new ArrayList<Material>();
        iceTypes.add(Material.ICE);
        iceTypes.add(Material.PACKED_ICE);
        for(Material ice : iceTypes) {
            if(groundMat == ice)
                iceBuffer = 30;
        }
        if(yOffset < 0.0)
            lastYOffset = yOffset;

        //Check y offset difference (high jumps)
        double offsetDifference = yOffset - lastYOffset;
        // Only a change from the stored rise of between 0.072 and 0.08 counts, and five such moves
        // report.
        if( offsetDifference > 0.0 &&
            offsetDifference < 0.08f &&
            offsetDifference > 0.072f &&
            liquidBuffer == 0 &&
            playerProfile.damageBuffer == 0
        ) {
            differenceBuffer++;
            if(differenceBuffer > 4)
                playerProfile.flag("movement.jump.difference", 1);
            lastYOffset = yOffset;
        }


        // Ice replaces every earlier widening with a fixed 0.7 for 30 moves.
        if(iceBuffer > 0) {
            maxDistance = 0.7f;
            iceBuffer--;
        }

        //Check y offset (mini jumps)
        if(yOffset > 0.0 && yOffset < 0.01f && playerProfile.damageBuffer == 0 && playerLoc.getBlock().getType().isSolid())
            playerProfile.flag("movement.jump.mini", 1);
        float continuousMaxDistance = 0.3f;
        if(player.hasPotionEffect(PotionEffectType.SPEED))
            continuousMaxDistance = 0.4f;

        //Continuous Speed
        if(distance >= continuousMaxDistance && jumpBuffer == 0) {
            // Adds 2 and the decay below removes 1, so flat fast moves net +1 each and the
            // twentieth in a row passes 20.
            boostBuffer += 2;
            if(boostBuffer > 20)
                playerProfile.flag("movement.ground.speed.continuous", 1);
        }

        //Continuous Air Speed
        if(!inAir && distance >= 0.5 && speedBuffer >= 0 && playerProfile.damageBuffer == 0) {
            // With +2 and the -1 decay, the first qualifying move leaves 1 and a second in a row
            // reaches 3 and reports.
            airBoostBuffer += 2;
            if(airBoostBuffer > 2)
                playerProfile.flag("movement.air.speed.continuous", 1);
        }

        if(boostBuffer > 0) {
            boostBuffer--;
        }

        if(airBoostBuffer > 0)
            airBoostBuffer--;

        // Any vertical change pauses the continuous check for 20 moves.
        if(yOffset != 0.0)
            jumpBuffer = 20;

        //Last AirTime
        if(airTime == 0) {
            airBuffer = 0;
            // A ground move is judged against maxDistance only once three moves have passed since
            // the player was last in the air; ten in a row report.
            if (!inAir && yOffset > -0.5 && distance >= maxDistance) {
                speedBuffer++;
                if (speedBuffer >= 10)
                    playerProfile.flag("movement.ground.speed.instant", 1);
            } else {
                if (speedBuffer > 0)
                    speedBuffer = 0;
                else if (speedBuffer < 0)
                    speedBuffer++;
            }
        } else {
            //Check y offset and distance
            airTime--;
            // Inside that three-move air window, more than five moves of at least 0.5 report as
            // jump speed.
            if( player.getFallDistance() <= 1.0f &&
                distance >= 0.5 &&
                playerProfile.damageBuffer == 0 &&
                speedBuffer >= 0
            ) {
                airBuffer++;
                if(airBuffer > 5)
                    playerProfile.flag("movement.jump.speed", 1);
            } else
                if(airBuffer > 0)
                    airBuffer--;
        }

        if(inAir)
            airTime = 3;
        lastDistance = distance;
    }

    @EventHandler
    public void onPlayerVelocity(PlayerVelocityEvent e) {
        if(!e.getPlayer().getName().equals(playerName)) return;
        // Only upward pushes of 0.8 or more open the velocity window.
        if(e.getVelocity().getY() >= 0.8f) {
            this.player = e.getPlayer();
            velocityBuffer = 10;
        }
    }
}
