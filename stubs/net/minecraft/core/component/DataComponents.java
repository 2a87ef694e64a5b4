// Stand-in for the Minecraft server (the host, not rebuilt): the item values the mod sets.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {

    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
}
