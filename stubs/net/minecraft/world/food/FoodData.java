// Stand-in for the Minecraft server (the host, not rebuilt): a player's hunger.
package net.minecraft.world.food;

public class FoodData {

    public int foodLevel = FoodConstants.MAX_FOOD;
    public float saturationLevel = 5.0f;

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }
}
