// Stand-in for the Minecraft server (the host, not rebuilt): a primed TNT and who lit it; it does not explode here.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PrimedTnt extends Entity {

    public final Entity owner;

    public PrimedTnt(ServerLevel level, double x, double y, double z, Entity owner) {
        super(EntityType.TNT, level);
        setPos(x, y, z);
        this.owner = owner;
    }
}
