// Stand-in for the Bukkit server API: a player's inventory, handed in by the server.
package org.bukkit.inventory;

public interface PlayerInventory {

    void remove(ItemStack item);
}
