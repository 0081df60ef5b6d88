/*
 * Checks how flags feed the verdict that /profile shows to the operator Ann, and when flags stop
 * counting.
 */
package sac.detections;

import static sac.management.StandIn.shows;
import static sac.management.StandIn.showsNo;
import static sac.management.StandIn.times;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sac.management.StandIn;

class FlagTest {

    @TempDir
    Path folder;

    @Test
    void aDeathTakesTwoFlagsOff() throws Exception {
        StandIn standIn = new StandIn(folder);
        standIn.take("join Bob", "join Ann", "op Ann", "sprint Bob true", times(12, "inventory Bob"));
        // Twelve inventory clicks while sprinting bring Bob to Likely, and his death must bring
        // him back to Not likely.
        shows(standIn.take("chat Ann /profile Bob"), "Cheating: Likely");
        shows(standIn.take("die Bob", "chat Ann /profile Bob"), "Cheating: Not likely");
    }

    @Test
    void pastThirtyFlagsNoFlagCountsOrPrints() throws Exception {
        // The ban waits an hour, longer than the tests run.
        StandIn standIn = new StandIn(folder, "ban:\n  time:\n    minimum: 60\n    maximum: 1\n");
        // Eve's first self-harm flag passes her limit. With minimum 60 the ban is only announced,
        // so she stays online for the later lines.
        shows(standIn.take("join Eve", "join Ann", "op Ann", "move Eve 0.5 64 0.6", "damage Eve FALL"),
                "failed movement.self.harm", "Ban expected in 60 minutes");
        String out = standIn.take("click Eve RIGHT_CLICK_BLOCK 0 63 9 UP", "chat Ann /profile Eve", "die Eve",
                "chat Ann /profile Eve");
        // Once the limit is passed, the far block click prints no reach flag, and the death lowers
        // the verdict by one step.
        showsNo(out, "failed block.reach");
        shows(out, "Cheating: Confirmed", "Cheating: Very likely");
    }

    @Test
    void movementFlagsAreIgnoredInASlimeJumpAndOneSecondAfterOnTheGround() throws Exception {
        StandIn standIn = new StandIn(folder);
        String out = standIn.take("join Bob", "block 0 63 0 SLIME_BLOCK", "move Bob 0.5 64 0.5",
                "sprint Bob true", "inventory Bob", "click Bob RIGHT_CLICK_BLOCK 0 63 9 UP");
        // The slime block silences the movement flag but not the reach flag. After 1500 ms the
        // same inventory click flags again.
        showsNo(out, "failed movement.inventory.ignore");
        shows(out, "failed block.reach");
        shows(standIn.take("wait 1500", "inventory Bob"), "failed movement.inventory.ignore");
    }
}
