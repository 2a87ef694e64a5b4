// Stand-in for the Minecraft server (the host, not rebuilt): the equipment slots the mod fills.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD
}
