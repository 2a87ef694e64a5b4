// Stand-in for the Minecraft server (the host, not rebuilt): a creeper; it does not move or explode here.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class Creeper extends Entity {

    public Creeper(EntityType type, ServerLevel level) {
        super(type, level);
    }
}
