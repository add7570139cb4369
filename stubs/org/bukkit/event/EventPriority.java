// Stand-in for the Bukkit server API: the priority of an event listener; the project names no constant.
package org.bukkit.event;

public enum EventPriority {
}
