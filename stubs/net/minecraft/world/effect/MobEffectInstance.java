// Stand-in for the Minecraft server (the host, not rebuilt): an effect as a player has it; a duration of -1 never ends.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible) {

    public MobEffectInstance(MobEffects effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }
}
