// Stand-in for the Minecraft server (the host, not rebuilt): an effect as a player has it; an effect of INFINITE_DURATION never ends.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible) {

    public static final int INFINITE_DURATION = -1;

    public MobEffectInstance(MobEffects effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }
}
