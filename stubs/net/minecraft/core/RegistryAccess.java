// Stand-in for the Minecraft server (the host, not rebuilt): the server's registries, here the enchantments alone.
package net.minecraft.core;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Knows only the binding curse and hands back the key string itself, where Minecraft returns a
 * registry holder.
 */
public class RegistryAccess {

    private final Map<String, Set<String>> registries = Map.of(Registries.ENCHANTMENT, Set.of(Enchantments.BINDING_CURSE));

    public Lookup lookupOrThrow(String registry) {
        Set<String> entries = registries.get(registry);
        if (entries == null) {
            throw new IllegalStateException("Missing registry: " + registry);
        }
        return key -> {
            if (!entries.contains(key)) {
                throw new IllegalStateException("Missing element " + key + " in " + registry);
            }
            return key;
        };
    }

    public interface Lookup {

        String getOrThrow(String key);
    }
}
