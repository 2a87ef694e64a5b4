// Stand-in for the Minecraft server (the host, not rebuilt): a player and the state the mod's commands change; what it is sent goes to the server's log.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/**
 * Stores the player's state with few checks: setHealth keeps any value where Minecraft clamps it
 * to the maximum, which is fixed here at 20, addEffect replaces an active effect and always
 * returns true instead of merging with it, the main hand is always inventory slot 0 rather than
 * the selected slot, and teleportTo ignores the relative flags and the camera argument.
 */
public class ServerPlayer extends Entity {

    private final MinecraftServer server;
    private final Component name;
    private final UUID uuid = UUID.randomUUID();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory();
    public final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    public final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final List<String> messages = new ArrayList<>();
    public final Connection connection = new Connection();
    public float health = 20.0f;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        this.server = server;
        this.name = Component.literal(name);
    }

    public Component getName() {
        return name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** The real server sends the abilities to the client here; the stand-in has no client. */
    public void onUpdateAbilities() {
    }

    public float getMaxHealth() {
        return 20.0f;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(0);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public boolean hasEffect(MobEffects effect) {
        return effects.containsKey(effect);
    }

    public boolean removeEffect(MobEffects effect) {
        return effects.remove(effect) != null;
    }

    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.effect(), instance);
        return true;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        server.log("[to " + name.getString() + "] " + message.getString());
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean setCamera) {
        this.level = level;
        setPos(x, y, z);
        setYRot(yRot);
        this.xRot = xRot;
        return true;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** The player's link to the server. */
    public class Connection {

        public void disconnect(Component reason) {
            server.getPlayerList().getPlayers().remove(ServerPlayer.this);
            server.log(name.getString() + " was disconnected: " + reason.getString());
        }
    }
}
