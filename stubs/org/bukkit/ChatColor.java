package org.bukkit;

/** Stand-in for Bukkit's chat colours: each prints as the section sign and its code character. */
public enum ChatColor {
    AQUA('b'), BLACK('0'), BLUE('9'), BOLD('l'), DARK_GRAY('8'), DARK_RED('4'), GRAY('7'), GREEN('a'),
    RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
