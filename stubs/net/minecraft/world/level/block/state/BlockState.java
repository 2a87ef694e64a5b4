// Stand-in for the Minecraft server (the host, not rebuilt): a block as it stands in the level.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Blocks;

public record BlockState(Blocks block) {

    public boolean isAir() {
        return block == Blocks.AIR;
    }
}
