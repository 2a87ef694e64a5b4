// Stand-in for the Minecraft server (the host, not rebuilt): a level's blocks (air where none was placed), the entities added and the particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only records blocks, entities and particle types; setBlockAndUpdate always reports true without
 * neighbour updates, and the height limits are fixed at -64 and 319.
 */
public class ServerLevel {

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<ParticleTypes> particles = new ArrayList<>();

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    public int sendParticles(ParticleTypes type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(type);
        return count;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }
}
