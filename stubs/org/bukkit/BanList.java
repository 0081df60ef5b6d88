package org.bukkit;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Bukkit's ban list: the banned names, which the server refuses at join. */
public class BanList {

    public enum Type {
        NAME
    }

    private final Set<String> names = ConcurrentHashMap.newKeySet();

    public void addBan(String target, String reason, Date expires, String source) {
        names.add(target);
        Bukkit.getServer().log(target + " was banned by " + source + ": " + reason);
    }

    public boolean isBanned(String target) {
        return names.contains(target);
    }
}
