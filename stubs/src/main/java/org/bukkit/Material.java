// Stand-in for Spigot's Material: air and armour.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS
}
