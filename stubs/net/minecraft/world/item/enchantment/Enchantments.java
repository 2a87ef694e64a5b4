// Stand-in for the Minecraft server (the host, not rebuilt): the keys of the enchantments.
package net.minecraft.world.item.enchantment;

public final class Enchantments {

    public static final String BINDING_CURSE = "minecraft:binding_curse";
}
