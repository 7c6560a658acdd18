// Stand-in for Spigot's Command.
package org.bukkit.command;

public record Command(String name) {
}
