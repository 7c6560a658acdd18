// Stand-in for Spigot's BukkitRunnable, run on the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait;
    private long period;
    private boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = Math.max(1, delay);
        this.period = period;
        plugin.getServer().schedule(this);
    }

    /**
     * Only sets a flag; Spigot throws if the task was never scheduled.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean tick() {
        if (!cancelled && --wait == 0) {
            wait = period;
            run();
        }
        return !cancelled;
    }
}
