// Stand-in for the Minecraft server (the host, not rebuilt): a stack of an item (named by any object, such as a block), with its damage, values and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

/**
 * setDamageValue keeps any number where Minecraft clamps it between 0 and the maximum damage, and
 * isDamageableItem looks only at maxDamage, not at whether the item is unbreakable.
 */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0, 0);

    public final Object item;
    public final int maxDamage;
    public int count;
    public int damage;
    public final Map<DataComponentType<?>, Object> components = new HashMap<>();
    public final Map<Object, Integer> enchantments = new HashMap<>();

    public ItemStack(Object item) {
        this(item, 1, 0);
    }

    public ItemStack(Object item, int count, int maxDamage) {
        this.item = item;
        this.count = count;
        this.maxDamage = maxDamage;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean isDamageableItem() {
        return maxDamage > 0;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public void enchant(Object enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count, maxDamage);
        copy.damage = damage;
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }
}
