// Stand-in for the Minecraft server (the host, not rebuilt): the limits of a player's hunger.
package net.minecraft.world.food;

public class FoodConstants {

    public static final int MAX_FOOD = 20;
    public static final float MAX_SATURATION = 20.0f;
}
