package org.bukkit.command;

/** Stand-in for Bukkit's command sender: whoever can be sent a message. */
public interface CommandSender {

    void sendMessage(String message);
}
