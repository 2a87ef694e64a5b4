// Stand-in for the Minecraft server (the host, not rebuilt): a player's inventory of 36 slots, without the worn
// equipment, which the player keeps; slot 0 is the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    public static final int INVENTORY_SIZE = 36;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /** Puts the stack in the first empty slot; the real server also fills like stacks and drops what does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack);
                return;
            }
        }
    }
}
