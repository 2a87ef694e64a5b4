// Stand-in for the Minecraft server (the host, not rebuilt): the type of a value an item stack can hold.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
