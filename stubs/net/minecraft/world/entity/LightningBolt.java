// Stand-in for the Minecraft server (the host, not rebuilt): a lightning bolt; it strikes nothing here.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class LightningBolt extends Entity {

    public LightningBolt(EntityType type, ServerLevel level) {
        super(type, level);
    }
}
