// Stand-in for the Bukkit server API: the data an item of the servers before 1.13 carries.
package org.bukkit.material;

public class MaterialData {
}
