// Stand-in for Spigot's Server and World, and a Minecraft server with one world.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Map<String, Object>> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    private final Map<String, Player> players = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final JavaPlugin plugin;
    private Listener listener;

    public Server() throws ReflectiveOperationException {
        plugin = (JavaPlugin) Class.forName("" + description.get("main")).getConstructor().newInstance();
        plugin.setServer(this);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        new Scanner(System.in).useDelimiter("\\R+").forEachRemaining(server::act);
        server.shutdown();
    }

    public void act(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> {
                Player player = new Player(this, words[1]);
                player.getInventory().setArmorContents(Arrays.stream(words, 2, words.length)
                        .map(Material::valueOf).map(ItemStack::new).toArray(ItemStack[]::new));
                players.put(words[1], player);
            }
            case "damage" -> callEvent(new EntityDamageEvent(getPlayer(words[1])));
            case "move" -> {
                Player player = getPlayer(words[1]);
                Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]));
                callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                player.teleport(to);
            }
            case "quit" -> getPlayer(words[1]).quit();
            case "wait" -> {
                for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                    tasks.removeIf(task -> !task.tick());
                }
            }
            default -> {
                CommandSender sender = line.startsWith("/") ? new CommandSender("console") : getPlayer(words[0]);
                String[] command = line.substring(line.indexOf('/') + 1).split("\\s+");
                if (description.get("commands").containsKey(command[0])) {
                    plugin.onCommand(sender, new Command(command[0]), command[0], Arrays.copyOfRange(command, 1, command.length));
                } else {
                    sender.sendMessage("Unknown command: " + command[0]);
                }
            }
        }
    }

    /**
     * Matches the exact name and keeps players who quit, whereas Spigot's lookup also accepts a
     * name prefix and finds only online players.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * Keeps only the last listener and ignores the plugin; Spigot registers every listener.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        this.listener = listener;
    }

    public void callEvent(Object event) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Only prints; Spigot spawns an item entity in the world.
     */
    public void dropItemNaturally(Location at, ItemStack item) {
        System.out.println("[world] " + item.getType() + " dropped at " + at.x() + " " + at.y() + " " + at.z());
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /**
     * Only calls onDisable; Spigot also cancels the plugin's scheduled tasks when disabling it.
     */
    public void shutdown() {
        plugin.onDisable();
    }
}
