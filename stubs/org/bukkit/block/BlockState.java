// Stand-in for the Bukkit server API: the state of a block, as an item's meta keeps it.
package org.bukkit.block;

public class BlockState implements Cloneable {

    @Override
    public BlockState clone() {
        try {
            return (BlockState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
