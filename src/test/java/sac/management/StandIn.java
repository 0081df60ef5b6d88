package sac.management;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.StandInServer;

/** Starts the plug-in on the stand-in server, as it runs, and hands it lines. */
public class StandIn {

    /** Bans run at once, so that no ban outlives its test. */
    static final String QUICK_BANS = "ban:\n  time:\n    minimum: 0\n    maximum: 1\n";

    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final StandInServer server;
    final Main main;

    public StandIn(Path folder) throws Exception {
        this(folder, QUICK_BANS);
    }

    public StandIn(Path folder, String config) throws Exception {
        Files.createDirectories(folder.resolve("plugins/SAC"));
        Files.write(folder.resolve("plugins/SAC/config.yml"), config.getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, "UTF-8"));
        main = (Main) server.enable();
    }

    /** Takes the lines, each argument one or more, and returns what was printed meanwhile. */
    public String take(String... lines) throws Exception {
        int printed = out.size();
        for (String argument : lines)
            for (String line : argument.split("\n"))
                server.take(line);
        return new String(out.toByteArray(), printed, out.size() - printed, StandardCharsets.UTF_8);
    }

    public static String times(int count, String line) {
        return String.join("\n", Collections.nCopies(count, line));
    }

    public static void shows(String printed, String... texts) {
        for (String text : texts)
            assertTrue(printed.contains(text), "no '" + text + "' in:\n" + printed);
    }

    public static void showsNo(String printed, String... texts) {
        for (String text : texts)
            assertFalse(printed.contains(text), "'" + text + "' in:\n" + printed);
    }
}
