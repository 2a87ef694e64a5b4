// Stand-in for the Minecraft server (the host, not rebuilt): the keys of the registries.
package net.minecraft.core.registries;

public final class Registries {

    public static final String ENCHANTMENT = "minecraft:enchantment";
}
