package org.bukkit;

import java.util.List;

/** Stand-in for the Bukkit API, which no registry here serves: the running server, reached statically. */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
