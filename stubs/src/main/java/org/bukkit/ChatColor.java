// Stand-in for Spigot's ChatColor, with Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
    GREEN, YELLOW, GOLD, RED, DARK_RED, LIGHT_PURPLE;

    @Override
    public String toString() {
        return "\u00a7" + "ae6c4d".charAt(ordinal());
    }
}
