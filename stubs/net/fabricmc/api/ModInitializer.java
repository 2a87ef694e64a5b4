// Stand-in for the Fabric loader (not served here): a mod's main entrypoint, named in its fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {

    void onInitialize();
}
