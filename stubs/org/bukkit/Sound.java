// Stand-in for the Bukkit server API: the sounds a server can play.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK
}
