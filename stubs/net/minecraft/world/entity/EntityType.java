// Stand-in for the Minecraft server (the host, not rebuilt): the kinds of entity.
package net.minecraft.world.entity;

public enum EntityType {
    PLAYER, LIGHTNING_BOLT, TNT, CREEPER
}
