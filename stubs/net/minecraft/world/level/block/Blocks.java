// Stand-in for the Minecraft server (the host, not rebuilt): the blocks the mod uses, and air.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public enum Blocks {
    AIR, ANVIL, CARVED_PUMPKIN;

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
