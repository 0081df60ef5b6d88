/*
 * Runs each detection through StandIn lines and reads what gets printed. Most tests assert a quiet
 * case with showsNo before the tripping case with shows. bob builds a new server in the test's own
 * folder with Bob joined, so no state crosses tests. Within a test the one server keeps every
 * counter, so the lines of a quiet take count toward the trip in the next take.
 */
package sac.detections;

import static sac.management.StandIn.shows;
import static sac.management.StandIn.showsNo;
import static sac.management.StandIn.times;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sac.management.StandIn;

/** Each check on input that trips it, beside the rule that keeps it quiet. Bob joins at 0.5 64 0.5. */
class ChecksTest {

    /** Takes away what Bob stands on, and the other blocks isInAir looks at. */
    static final String HOLE = "block 0 63 0 AIR\nblock 1 63 0 AIR\nblock 0 63 1 AIR\nblock 1 63 1 AIR";
    /**
     * A move that keeps its height, so from Y minus to Y is 0, which passes Fly's not-going-down
     * test.
     */
    static final String STAY = "move Bob 0.5 64 0.5";

    @TempDir
    Path folder;

    StandIn bob(String... lines) throws Exception {
        StandIn standIn = new StandIn(folder);
        standIn.take("join Bob");
        standIn.take(lines);
        return standIn;
    }

    /** Moves Bob up from 64 by a tenth at each step, the move after each rise level when twice. */
    static String rises(int steps, boolean twice) {
        StringBuilder lines = new StringBuilder();
        // With steps 9, Y runs 64.1, 64.2 and on up to 64.9; with twice, each line is sent twice,
        // so every second move keeps its height.
        for (int i = 1; i <= steps; i++)
            lines.append(times(twice ? 2 : 1, "move Bob 0.5 " + (64 + i / 10.0) + " 0.5")).append('\n');
        return lines.toString();
    }

    @Test
    void flyFlagsFromTheEleventhHoveringMove() throws Exception {
        StandIn standIn = bob(HOLE);
        // Ten level moves over the hole take Fly's airMoves to 10, which its greater-than-10 rule
        // leaves quiet; the next move makes 11 and flags.
        showsNo(standIn.take(times(10, STAY)), "failed movement.air.fly");
        shows(standIn.take(STAY), "failed movement.air.fly");
    }

    @Test
    void noFallFlagsLandingWithoutFallDistanceOutsideCreative() throws Exception {
        // Only the block under Bob goes. fall 2 comes before the first move and fall 0 before the
        // second move, the landing.
        StandIn standIn = bob("block 0 63 0 AIR");
        String landing = "fall Bob 2\nmove Bob 0.5 64 0.6\nfall Bob 0\nmove Bob 0.5 64 0.7";
        showsNo(standIn.take("gamemode Bob CREATIVE", landing), "failed movement.fall.deny");
        shows(standIn.take("gamemode Bob SURVIVAL", landing), "failed movement.fall.deny");
    }

    @Test
    void reachFlagsFarHitsOutsideCreativeAndFarBlockClicks() throws Exception {
        // Ann stands 6 apart along z (0.5 to 6.5). The creative click hits z 6 and the survival
        // click z 8, two blocks further.
        StandIn standIn = bob("join Ann", "teleport Ann 0.5 64 6.5");
        showsNo(standIn.take("gamemode Bob CREATIVE", "hit Bob Ann", "click Bob RIGHT_CLICK_BLOCK 0 63 6 UP"), "reach");
        shows(standIn.take("gamemode Bob SURVIVAL", "hit Bob Ann", "click Bob RIGHT_CLICK_BLOCK 0 63 8 UP"),
                "failed combat.reach.survival", "failed block.reach");
    }

    @Test
    void speedCancelsFastGroundMovesUnlessDamaged() throws Exception {
        StandIn standIn = bob();
        // 0.5 to 1.4 is a 0.9 step. The cancel leaves Bob at 0.5, so the next line is a 3.5 step.
        shows(standIn.take("move Bob 0.5 64 1.4"), "cancelled PlayerMoveEvent");
        shows(standIn.take("move Bob 0.5 64 4"), "cancelled PlayerMoveEvent", "failed movement.ground.teleport");
        showsNo(standIn.take("damage Bob FIRE", "move Bob 0.5 64 1.4"), "cancelled");
    }

    @Test
    void morePacketsFreezesMoveBurstsAndCancelsBowAndRegenBursts() throws Exception {
        // 60 lines hold over 25 within one of its one-second counts, wherever its reset falls.
        StandIn standIn = bob("join Ann", "effect Ann REGENERATION");
        // In survival Bob is sent back to where he stands, which Location.toString prints as 64.0.
        showsNo(standIn.take("gamemode Bob CREATIVE", times(60, STAY)), "teleported");
        shows(standIn.take("gamemode Bob SURVIVAL", times(60, STAY)), "Bob was teleported to 0.5 64.0 0.5");
        // The quiet bursts differ from the tripping ones only in the bow force (0.1 against 1.0)
        // and in healing Ann, who has REGENERATION, rather than Bob.
        showsNo(standIn.take(times(3, "shoot Bob 0.1"), times(3, "regen Ann")), "cancelled");
        shows(standIn.take(times(3, "shoot Bob 1.0"), times(3, "regen Bob")), "cancelled EntityShootBowEvent",
                "cancelled EntityRegainHealthEvent");
    }

    @Test
    void waterSpeedFlagsTheFifthFastMoveInWater() throws Exception {
        StandIn standIn = bob("block 0 64 0 WATER");
        // One stroke is two moves of 0.25, out and back, inside the water at Bob's feet. Two
        // strokes make four quiet moves, and the next is the fifth.
        String strokes = "move Bob 0.5 64 0.75\nmove Bob 0.5 64 0.5";
        showsNo(standIn.take(strokes, strokes), "failed movement.water.speed");
        shows(standIn.take(strokes), "failed movement.water.speed");
    }

    @Test
    void liquidWalkFlagsTheEleventhLevelMoveOnWaterAndTheThirtyFirstInARow() throws Exception {
        StandIn standIn = bob();
        for (int x = -3; x < 3; x++)
            for (int z = -3; z < 3; z++)
                standIn.take("block " + x + " 63 " + z + " WATER");
        showsNo(standIn.take(times(10, STAY)), "failed movement.liquid.freeze");
        shows(standIn.take(STAY), "failed movement.liquid.freeze");
        // A move into the water breaks the run; then up and down on it, under a block that keeps
        // AirJump quiet, in bursts slow enough for MorePackets.
        String bobbing = times(10, "move Bob 0.5 64.1 0.5\nmove Bob 0.5 64 0.5");
        showsNo(standIn.take("wait 1100", "move Bob 0.5 63.5 0.5", "block 0 66 0 STONE", bobbing, "wait 1100"),
                "failed block.liquid.solid");
        // The count began with the move into the water. The first burst's 20 moves stayed quiet,
        // so the 11th move here is the 31st.
        shows(standIn.take(bobbing), "failed block.liquid.solid");
    }

    @Test
    void blockIgnoreFlagsWalkingThroughSolidBlocksButNotStairs() throws Exception {
        StandIn standIn = bob();
        String wall = "block 0 64 0 M\nblock 0 64 1 M\nblock 0 64 2 M";
        showsNo(standIn.take(wall.replace("M", "WOOD_STAIRS"), "move Bob 0.5 64 1.1", "move Bob 0.5 64 1.7",
                "move Bob 0.5 64 2.3"), "failed block.solid.ignore");
        // These moves go back along z through the same three cells, now stone.
        shows(standIn.take(wall.replace("M", "STONE"), "move Bob 0.5 64 1.7", "move Bob 0.5 64 1.1",
                "move Bob 0.5 64 0.5"), "failed block.solid.ignore");
    }

    @Test
    void solidWebFlagsStandingOnACobwebOutsideCreative() throws Exception {
        StandIn standIn = bob("block 0 63 0 WEB");
        showsNo(standIn.take("gamemode Bob CREATIVE", STAY), "failed block.web.solid");
        shows(standIn.take("gamemode Bob SURVIVAL", STAY), "failed block.web.solid");
    }

    @Test
    void xrayReportsTheFifthOreWhenOresAreMostOfTheMining() throws Exception {
        StandIn standIn = bob("op Bob");
        String ore = "block 0 63 1 GOLD_ORE\nbreak Bob 0 63 1";
        // After four lines XRay holds blocks 4 and ores 4, and ores > 4 fails. The fifth gives 5 >
        // 4 and 5 > 5 / 10.0, so it reports.
        showsNo(standIn.take(times(4, ore)), "violated");
        shows(standIn.take(ore), "Bob violated block.ore.xray");
    }

    @Test
    void scaffoldFlagsPlacingFromAFourBlockTowerOutsideCreative() throws Exception {
        StandIn standIn = bob("teleport Bob 0.5 80 0.5", "block 0 79 0 STONE", "block 1 79 0 STONE",
                "block 0 79 1 STONE", "block 1 79 1 STONE", "move Bob 0.5 80 0.8");
        showsNo(standIn.take("gamemode Bob CREATIVE", "place Bob 0 79 4 DIRT", "place Bob 0 79 5 DIRT"),
                "failed block.scaffold.automate");
        shows(standIn.take("gamemode Bob SURVIVAL", "place Bob 0 79 6 DIRT"), "failed block.scaffold.automate");
    }

    @Test
    void airBlocksCancelsPlacingAgainstAir() throws Exception {
        StandIn standIn = bob("hold Bob DIRT");
        // The quiet click is on the ground layer at 63, the one HOLE clears. The tripping click is
        // on the empty layer at 64.
        showsNo(standIn.take("click Bob RIGHT_CLICK_BLOCK 0 63 2 UP"), "cancelled");
        shows(standIn.take("click Bob RIGHT_CLICK_BLOCK 0 64 2 UP"), "cancelled PlayerInteractEvent");
    }

    @Test
    void fuckerCancelsBreakingABlockOutOfSight() throws Exception {
        StandIn standIn = bob();
        // Each take sets stone at 0 65 2 first, because a break that goes through turns it to air.
        // The second break names a ground block at 5 63 5 instead.
        showsNo(standIn.take("block 0 65 2 STONE", "break Bob 0 65 2"), "cancelled");
        shows(standIn.take("block 0 65 2 STONE", "break Bob 5 63 5"), "cancelled BlockBreakEvent");
    }

    @Test
    void expandScaffoldFlagsTheThirdPlacementBeyondTheClickedBlock() throws Exception {
        StandIn standIn = bob();
        String click = "click Bob RIGHT_CLICK_BLOCK 0 63 1 SOUTH";
        showsNo(standIn.take(click, click), "failed block.scaffold.expand");
        shows(standIn.take(click), "failed block.scaffold.expand");
    }

    @Test
    void airJumpFlagsTheTenthRiseInTheAir() throws Exception {
        StandIn standIn = bob(HOLE);
        showsNo(standIn.take(rises(9, false)), "failed movement.air.jump");
        shows(standIn.take("move Bob 0.5 65 0.5"), "failed movement.air.jump");
    }

    @Test
    void selfHarmFlagsFallDamageAfterALevelMove() throws Exception {
        StandIn standIn = bob();
        // 64 to 64.4 is a rise and stays quiet. 64.4 to 64.4, with z going from 0.5 to 0.6, keeps
        // the height, and the fall damage after it flags.
        showsNo(standIn.take("move Bob 0.5 64.4 0.5", "damage Bob FALL"), "failed movement.self.harm");
        shows(standIn.take("move Bob 0.5 64.4 0.6", "damage Bob FALL"), "failed movement.self.harm");
    }

    @Test
    void skippedAnimationFlagsUnswungHitsAndFastEating() throws Exception {
        StandIn standIn = bob("join Ann");
        showsNo(standIn.take(times(10, "hit Bob Ann")), "failed combat.animation.deny");
        shows(standIn.take("hit Bob Ann"), "failed combat.animation.deny");
        shows(standIn.take("hold Bob BREAD", "click Bob RIGHT_CLICK_AIR", "eat Bob"), "failed inventory.consume.speed");
        showsNo(standIn.take("wait 1600", "eat Bob"), "failed inventory.consume.speed");
    }

    @Test
    void wallClimbFlagsTheSeventhRiseOverAir() throws Exception {
        StandIn standIn = bob("block 0 63 0 AIR");
        // Six rises, 64.1 to 64.6, each with a level repeat, make 12 moves. Then 64.6 to 64.7 is
        // the seventh rise.
        showsNo(standIn.take(rises(6, true)), "failed movement.jump.deny");
        shows(standIn.take(times(2, "move Bob 0.5 64.7 0.5")), "failed movement.jump.deny");
    }

    @Test
    void silentAttackCancelsHitsOutOfSight() throws Exception {
        // Bob faces yaw 0, toward positive z in Minecraft, so Ann at z 3.5 is in front of him and
        // at -3.5 behind.
        StandIn standIn = bob("join Ann", "teleport Ann 0.5 64 3.5");
        showsNo(standIn.take("hit Bob Ann"), "cancelled");
        shows(standIn.take("teleport Ann 0.5 64 -3.5", "hit Bob Ann"), "cancelled EntityDamageByEntityEvent");
    }

    @Test
    void multiAttackFlagsHitsWithinOneWindow() throws Exception {
        StandIn standIn = bob("join Ann");
        showsNo(standIn.take("hit Bob Ann", "wait 100", "hit Bob Ann", "wait 100", "hit Bob Ann"), "failed combat.target.amount");
        shows(standIn.take(times(5, "hit Bob Ann")), "failed combat.target.amount");
    }

    @Test
    void criticalsFlagsAnAirHitAfterTenGroundMoves() throws Exception {
        StandIn standIn = bob("join Ann");
        // Nine level moves on the ground, then the ground under Bob is removed for the hit. The
        // second take puts it back, adds two moves and removes it again.
        showsNo(standIn.take(times(9, STAY), "block 0 63 0 AIR", "hit Bob Ann"), "failed combat.attack.critical");
        shows(standIn.take("block 0 63 0 STONE", times(2, STAY), "block 0 63 0 AIR", "hit Bob Ann"), "failed combat.attack.critical");
    }

    @Test
    void sprintCancelsSprintingTowardsTheFirstBlockInSight() throws Exception {
        // Facing north (yaw 180), through open air, then away from a block two ahead.
        StandIn standIn = bob("move Bob 0.5 64 0.5 180 0", "sprint Bob true");
        // 0.5 to 0.2 heads north with nothing ahead. After the stone goes up, 0.2 to 0.6 heads
        // south, away from it.
        showsNo(standIn.take("move Bob 0.5 64 0.2 180 0", "block 0 65 -2 STONE", "move Bob 0.5 64 0.6 180 0"), "cancelled");
        // 0.6 to 0.3 heads north toward the stone. The cancel leaves Bob at 0.6, so the next line
        // repeats this move with sprinting off.
        shows(standIn.take("move Bob 0.5 64 0.3 180 0"), "cancelled PlayerMoveEvent");
        showsNo(standIn.take("sprint Bob false", "move Bob 0.5 64 0.3 180 0"), "cancelled");
    }

    @Test
    void stateIgnoreFlagsSprintingClicksAndInventoryUseOutsideCreative() throws Exception {
        StandIn standIn = bob("sprint Bob true");
        showsNo(standIn.take(times(10, "click Bob RIGHT_CLICK_AIR"), "gamemode Bob CREATIVE", "inventory Bob"), "failed");
        shows(standIn.take("click Bob RIGHT_CLICK_AIR", "gamemode Bob SURVIVAL", "inventory Bob"),
                "failed combat.animation.deny", "failed movement.inventory.ignore");
    }

    @Test
    void stepFlagsASharpChangeOfHeightInTheAir() throws Exception {
        StandIn standIn = bob(HOLE);
        // Height changes over the hole: +0.3, -0.3 and +0.42 stay quiet, and the drop of 0.42 back
        // to 64 flags.
        showsNo(standIn.take("move Bob 0.5 64.3 0.5", "move Bob 0.5 64 0.5", "move Bob 0.5 64.42 0.5"),
                "failed movement.elevate.change");
        shows(standIn.take("move Bob 0.5 64 0.5"), "failed movement.elevate.change");
    }
}
