/*
 * Tests the plug-in's commands, config, bans and kicks from end to end. Each test builds a server
 * in a fresh folder and feeds it join, op, chat and other lines. It then checks the printed lines,
 * where a message a player receives carries that player's name, as in Ann>.
 */
package sac.management;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static sac.management.StandIn.shows;
import static sac.management.StandIn.showsNo;
import static sac.management.StandIn.times;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path folder;

    @Test
    void enablingWritesDefaultsAndKeepsSetValues() throws Exception {
        // A config given here replaces QUICK_BANS, so the ban times come from the written
        // defaults, where maximum: 3 is expected, while the set chicken: false stays.
        new StandIn(folder, "ban:\n  chicken: false\n");
        String config = new String(Files.readAllBytes(folder.resolve("plugins/SAC/config.yml")), StandardCharsets.UTF_8);
        shows(config, "Version: 0.4.1.3", "regen: true", "chicken: false", "maximum: 3");
        showsNo(config, "chicken: true");
    }

    @Test
    void sacShowsTheVersion() throws Exception {
        shows(new StandIn(folder).take("join Bob", "chat Bob /sac"), "Bob> Version: 0.4.1.3");
    }

    @Test
    void reportReachesProfileAndOperatorsAndIsLimited() throws Exception {
        // The first report has no reason, and Zed is not online. Bob's next three reports of Ann
        // count, with fly twice. The fourth is refused, so reach never reaches Ann's profile.
        String out = new StandIn(folder).take("join Bob", "join Ann", "op Ann", "chat Bob /report Ann",
                "chat Bob /report Zed fly", "chat Bob /report Ann fly", "chat Bob /report Ann fly",
                "chat Bob /report Ann speed", "chat Bob /report Ann reach", "chat Ann /profile Ann");
        shows(out, "Bob> [REPORT] Usage: /report <player> <reason>", "Bob> [REPORT] Could not find player",
                "Bob> [REPORT] Player Ann was reported", "Ann> [SAC] Player Ann was just reported for speed",
                "Bob> [REPORT] You may only report a limited amount of players", "Ann> [SAC] Reports: 3",
                "Ann> [SAC] Last report: speed");
        showsNo(out, "reported for reach");
    }

    @Test
    void profileIsForOperatorsAndNeedsAKnownName() throws Exception {
        // Bob is not an operator, so his /profile is refused.
        String out = new StandIn(folder).take("join Bob", "join Ann", "op Ann", "chat Ann /profile Bob",
                "chat Ann /profile Zed", "chat Ann /profile", "chat Bob /profile Ann");
        shows(out, "Ann> [SAC] Name: Bob", "Ann> [SAC] Reports: 0", "Ann> [SAC] Cheating: Not likely",
                "Ann> [SAC] Could not find player", "Ann> [SAC] Please specify a player",
                "Bob> [SAC] You do not seem to have the needed permissions");
        showsNo(out, "Last report");
    }

    @Test
    void patrolWatchesTheMostReportedPlayer() throws Exception {
        StandIn standIn = new StandIn(folder);
        shows(standIn.take("join Bob", "join Cat", "join Ann", "op Ann", "chat Ann /patrol", "chat Bob /patrol"),
                "Ann> [SAC] No players have been reported/flagged", "Bob> [SAC] You do not seem to have the needed permissions");
        // Cat gets two reports and Bob one, so patrol picks Cat and moves Ann to Cat's spot,
        // printed with 64.0.
        String out = standIn.take("move Cat 0.5 64 0.8", "chat Bob /report Cat fly", "chat Ann /report Cat fly",
                "chat Cat /report Bob fly", "chat Ann /patrol");
        shows(out, "Ann was teleported to 0.5 64.0 0.8", "Ann> [SAC] Now watching Cat (/verdict)");
        shows(standIn.take("chat Ann /verdict"), "Ann> [SAC] Usage: /verdict ban/spare");
    }

    @Test
    void verdictSpareClearsTheProfile() throws Exception {
        // /verdict comes first before any patrol, then without a word and with a wrong word,
        // before spare works.
        String out = new StandIn(folder).take("join Bob", "join Ann", "op Ann", "chat Ann /verdict spare",
                "chat Ann /report Bob fly", "chat Ann /patrol", "chat Ann /verdict", "chat Ann /verdict pardon",
                "chat Ann /verdict spare", "chat Ann /profile Bob", "chat Ann /patrol");
        shows(out, "Ann> [SAC] You are not spectating any player right now", "Ann> [SAC] Usage: /verdict ban/spare",
                "Ann> [SAC] You have spared Bob!", "Ann> [SAC] Reports: 0");
        // Only output after the spare counts, because the first /patrol here did find Bob.
        shows(out.substring(out.indexOf("spared")), "No players have been reported/flagged");
    }

    @Test
    void verdictBanBansKicksAndThanksReporters() throws Exception {
        // QUICK_BANS sets minimum 0, so the ban is due at once; the 500 ms wait comes before Bob
        // tries to join again.
        String out = new StandIn(folder).take("join Bob", "join Ann", "join Cat", "op Ann", "chat Cat /report Bob fly",
                "chat Ann /patrol", "chat Ann /verdict ban", "wait 500", "join Bob");
        shows(out, "Bob has exceeded the flag limit! Ban expected in 0 minutes", "Bob was banned by SAC",
                "lightning struck at", "spawned CHICKEN", "spawned ARMOR_STAND",
                "Bob was kicked: You have been banned from this server!",
                "Ann> Cheating is not fair! Bob has been caught cheating", "Cat> Thank you for reporting Bob!",
                "Executed ban for Bob!", "Bob cannot join: banned");
        // Ann only patrolled and judged, so only Cat, who reported Bob, is thanked.
        showsNo(out, "Ann> Thank you for reporting");
    }

    @Test
    void flagsOverThirtyBanAndTheNameTagGoesWithTheChicken() throws Exception {
        StandIn standIn = new StandIn(folder);
        // One fall damage after a level move gets Bob banned and kicked, and the armor stand with
        // his name must outlive that.
        String out = standIn.take("join Bob", "move Bob 0.5 64 0.7", "damage Bob FALL", "wait 500");
        shows(out, "Player Bob failed movement.self.harm!", "Bob was banned by SAC", "Bob was kicked");
        showsNo(out, "removed ARMOR_STAND");
        // Once the chicken is killed, the stand is expected to go within the 10.1 s wait.
        shows(standIn.take("kill CHICKEN", "wait 10100"), "removed CHICKEN", "removed ARMOR_STAND Bob");
    }

    @Test
    void checksAndSwingsLeaveNoThreadBehind() throws Exception {
        StandIn standIn = new StandIn(folder);
        // Counts live threads before and after, allowing 300 ms for any started by checks or
        // swings to end.
        int threads = Thread.activeCount();
        standIn.take("join Bob", "join Ann", times(5, "swing Bob"), "wait 300");
        assertTrue(Thread.activeCount() <= threads, Thread.activeCount() + " threads, " + threads + " before");
    }

    @Test
    void intensePacketsKick() throws Exception {
        // 21 lines hold 11 within one of MorePackets' one-second counts, wherever its reset falls.
        shows(new StandIn(folder).take("join Bob", "join Ann", times(21, "regen Bob")), "cancelled EntityRegainHealthEvent",
                "Ann> Player Bob has been removed from your game. Reason: intense packets",
                "Bob was kicked: [SAC] Automated kick: You have been kicked due to intense packets");
    }

    @Test
    void mutedPlayerCannotChat() throws Exception {
        StandIn standIn = new StandIn(folder);
        standIn.take("join Bob", "join Ann");
        // The snapshot keeps join order, so index 0 is Bob, who joined first.
        standIn.main.mutedPlayer.add(Bukkit.getServer().getOnlinePlayers().get(0));
        String out = standIn.take("chat Bob hi", "chat Ann hello");
        shows(out, "Bob> You are currently muted", "cancelled AsyncPlayerChatEvent", "Bob> <Ann> hello");
        showsNo(out, "<Bob> hi");
    }
}
