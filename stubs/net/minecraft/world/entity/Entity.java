// Stand-in for the Minecraft server (the host, not rebuilt): an entity's level, position, rotation, motion and fire.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position, rotation, motion and fire as plain fields: setPos updates no bounding box as
 * Minecraft's does, and nothing ticks the entity.
 */
public class Entity {

    public final EntityType type;
    protected ServerLevel level;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    protected float xRot;
    public boolean hurtMarked;
    public int remainingFireTicks;

    public Entity(EntityType type, ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public ServerLevel level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }
}
