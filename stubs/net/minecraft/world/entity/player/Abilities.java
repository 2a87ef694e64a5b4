// Stand-in for the Minecraft server (the host, not rebuilt): a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {

    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public float flyingSpeed = 0.05f;
    public float walkingSpeed = 0.1f;

    public void setFlyingSpeed(float flyingSpeed) {
        this.flyingSpeed = flyingSpeed;
    }

    public void setWalkingSpeed(float walkingSpeed) {
        this.walkingSpeed = walkingSpeed;
    }
}
