// Stand-in for the Bukkit server API: a meta that keeps the damage of an item.
package org.bukkit.inventory.meta;

public interface Damageable {

    void setDamage(int damage);
}
