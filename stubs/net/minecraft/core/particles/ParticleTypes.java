// Stand-in for the Minecraft server (the host, not rebuilt): the particles the mod sends.
package net.minecraft.core.particles;

public enum ParticleTypes {
    HAPPY_VILLAGER, FLAME, EXPLOSION
}
