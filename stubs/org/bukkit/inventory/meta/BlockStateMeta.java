// Stand-in for the Bukkit server API: the meta of an item that places a block with a state.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public class BlockStateMeta extends ItemMeta {

    private BlockState blockState;

    public BlockStateMeta(BlockState blockState) {
        this.blockState = blockState;
    }

    public BlockState getBlockState() {
        return blockState.clone();
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState.clone();
    }

    @Override
    public BlockStateMeta clone() {
        BlockStateMeta copy = (BlockStateMeta) super.clone();
        copy.blockState = blockState.clone();
        return copy;
    }
}
