/*
 * Tracks a combat state per player and offers a logout command that takes several seconds. Each
 * time a player takes damage, a 10-second combat window opens. Its end time is stored in
 * combatTimestamps, and a per-second task shows it in the action bar; new damage restarts both.
 * The command starts a 7-second logout task, which moving to another block cancels. That task
 * clears combat state before kicking the player. A player who quits while still inside the combat
 * window drops and loses their worn armor. All maps are keyed by player UUID.
 */
package de.zalvidor.logout;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class LogoutPlugin extends JavaPlugin implements Listener {

    /**
     * Holds the epoch-millisecond moment each player's combat window ends; isInCombat compares
     * against it, so an entry whose time has passed counts as out of combat.
     */
    private final Map<UUID, Long> combatTimestamps = new HashMap<>();
    /**
     * Holds one logout task per player; its presence makes onCommand refuse a second countdown and
     * makes onPlayerMove watch for movement.
     */
    private final Map<UUID, BukkitRunnable> logoutTasks = new HashMap<>();
    /**
     * Holds one combat display task per player; startCombatCountdown cancels the previous entry
     * before storing a new one.
     */
    private final Map<UUID, BukkitRunnable> combatCountdownTasks = new HashMap<>();
    private final Map<UUID, Long> lastCombatMessage = new HashMap<>();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("LogoutPlugin enabled!");
    }

    @Override
    public void onDisable() {
        logoutTasks.values().forEach(BukkitRunnable::cancel);
        combatCountdownTasks.values().forEach(BukkitRunnable::cancel);
        getLogger().info("LogoutPlugin disabled!");
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        // Non-player entities are ignored; any damage event on a player restarts the full
        // 10-second window.
        if (!(event.getEntity() instanceof Player player)) return;

        // Schaden = Combat aktivieren
        startCombatCountdown(player, 10);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Logout-Countdown abbrechen beim Bewegen
        if (logoutTasks.containsKey(uuid) && !event.getFrom().getBlock().equals(event.getTo().getBlock())) {
            // Only a change of block cancels, so turning the head or shifting within one block
            // leaves the countdown running.
            BukkitRunnable task = logoutTasks.remove(uuid);
            if (task != null) task.cancel();

            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    new TextComponent(ChatColor.RED + "Logout abgebrochen, weil du dich bewegt hast!"));
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Wenn Combat aktiv → Rüstung droppen & entfernen (der Logout-Kick beendet Combat vorher)
        if (isInCombat(player)) {
            // The drop depends on the stored end time, not on whether the display task still runs;
            // a completed logout has already removed that time, so this branch is skipped then.
            dropArmor(player);
            // Clearing the slots after dropping keeps the player from holding copies of the
            // dropped items.
            player.getInventory().setArmorContents(null);
        }

        // Combat-Countdown canceln
        BukkitRunnable combatTask = combatCountdownTasks.remove(uuid);
        // Only the display task is stopped here; the combatTimestamps entry stays.
        if (combatTask != null) combatTask.cancel();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Nur Spieler können diesen Befehl nutzen!");
            return true;
        }

        UUID uuid = player.getUniqueId();

        if (logoutTasks.containsKey(uuid)) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    new TextComponent(ChatColor.RED + "Du hast bereits einen Logout-Countdown laufen!"));
            return true;
        }

        startLogoutCountdown(player);
        return true;
    }

    private void startLogoutCountdown(Player player) {
        UUID uuid = player.getUniqueId();
        BukkitRunnable task = new BukkitRunnable() {
            // Counts 7 down to 1 with one message each; the kick happens on the eighth run, about
            // seven seconds after the command.
            int countdown = 7;
            @Override
            public void run() {
                // A player who leaves mid-countdown gets their map entry removed here, so a later
                // command is not blocked.
                if (!player.isOnline()) {
                    logoutTasks.remove(uuid);
                    cancel();
                    return;
                }

                if (countdown <= 0) {
                    // Ending combat before the kick keeps the armor; quitting earlier drops it.
                    combatTimestamps.remove(uuid);
                    player.kickPlayer(ChatColor.GREEN + "Du hast dich erfolgreich ausgeloggt!");
                    logoutTasks.remove(uuid);
                    cancel();
                    return;
                }

                ChatColor color;
                // Example: countdown 4 shows "Logout in 4" in yellow, and countdown 1 shows it in
                // red.
                switch (countdown) {
                    case 7, 6 -> color = ChatColor.GREEN;
                    case 5, 4 -> color = ChatColor.YELLOW;
                    case 3, 2 -> color = ChatColor.GOLD;
                    case 1 -> color = ChatColor.RED;
                    default -> color = ChatColor.DARK_RED;
                }

                player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        new TextComponent(color + "Logout in " + countdown + " Sekunden..."));

                countdown--;
            }
        };

        // A delay of 0 shows the first number at once; a period of 20 ticks is about one second
        // per step.
        task.runTaskTimer(this, 0L, 20L);
        logoutTasks.put(uuid, task);
    }

    private void startCombatCountdown(Player player, int seconds) {
        UUID uuid = player.getUniqueId();
        // Example: damage at 1000 ms with 10 seconds stores 11000; multiplying by 1000L keeps the
        // product in long arithmetic.
        combatTimestamps.put(uuid, System.currentTimeMillis() + seconds * 1000L);

        // Alten Task canceln
        BukkitRunnable oldTask = combatCountdownTasks.remove(uuid);
        // Cancelling the old task avoids two competing displays and stops its end branch from
        // removing the fresh timestamp.
        if (oldTask != null) oldTask.cancel();

        BukkitRunnable task = new BukkitRunnable() {
            // With 10 seconds this shows 10 down to 1 and clears combat on the eleventh run.
            int remaining = seconds;

            @Override
            public void run() {
                if (!player.isOnline()) {
                    combatCountdownTasks.remove(uuid);
                    cancel();
                    return;
                }

                if (remaining <= 0) {
                    combatTimestamps.remove(uuid);
                    combatCountdownTasks.remove(uuid);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                            new TextComponent(ChatColor.GREEN + "Du bist nicht mehr im Combat-Modus."));
                    cancel();
                    return;
                }

                player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        new TextComponent(ChatColor.LIGHT_PURPLE + "Combat-Modus: " + remaining + " Sekunden"));
                remaining--;
            }
        };

        task.runTaskTimer(this, 0L, 20L);
        combatCountdownTasks.put(uuid, task);
    }

    private void dropArmor(Player player) {
        for (ItemStack armor : player.getInventory().getArmorContents()) {
            // Armor slots can be null or air when empty; only real items are dropped.
            if (armor != null && armor.getType() != Material.AIR) {
                player.getWorld().dropItemNaturally(player.getLocation(), armor);
            }
        }
    }

    private boolean isInCombat(Player player) {
        Long time = combatTimestamps.get(player.getUniqueId());
        if (time == null) return false;
        // The comparison is strict, so at exactly the stored millisecond the player is already out
        // of combat.
        return System.currentTimeMillis() < time;
    }
}
