// Stand-in for Spigot's EntityDamageEvent.
package org.bukkit.event.entity;

public record EntityDamageEvent(Object getEntity) {
}
