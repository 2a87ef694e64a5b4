// Stand-in for the Minecraft server (the host, not rebuilt): the effects the mod gives.
package net.minecraft.world.effect;

public enum MobEffects {
    NIGHT_VISION, NAUSEA, SLOWNESS, JUMP_BOOST, BLINDNESS
}
