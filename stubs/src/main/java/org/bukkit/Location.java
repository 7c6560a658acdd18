// Stand-in for Spigot's Location.
package org.bukkit;

/**
 * Cannot be cancelled, unlike Spigot's.
 */
public record Location(double x, double y, double z) {

    /**
     * Returns floored coordinates, not Spigot's Block.
     */
    public Location getBlock() {
        return new Location(Math.floor(x), Math.floor(y), Math.floor(z));
    }
}
