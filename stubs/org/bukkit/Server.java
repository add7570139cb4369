// Stand-in for the Bukkit server API: the running server, implemented by the host.
package org.bukkit;

public interface Server {
}
