package org.bukkit.command;

/** Stand-in for the server console as a command sender. */
public interface ConsoleCommandSender extends CommandSender {
}
