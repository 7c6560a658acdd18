// Stand-in for Spigot's Player: what the player is shown is printed.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final Server server;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location = new Location(0.5, 64, 0.5);
    private boolean online = true;

    public Player(Server server, String name) {
        super(name);
        this.server = server;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return online;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Returns the Server in place of a World; Spigot returns a World.
     */
    public Server getWorld() {
        return server;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public Player spigot() {
        return this;
    }

    /**
     * Prints the type and plain text; Spigot shows the component in the chosen screen area.
     */
    public void sendMessage(ChatMessageType type, BaseComponent message) {
        sendMessage(type + ": " + message.toPlainText());
    }

    public void kickPlayer(String reason) {
        sendMessage("kicked: " + reason);
        quit();
    }

    public void quit() {
        online = false;
        server.callEvent(new PlayerQuitEvent(this));
    }
}
