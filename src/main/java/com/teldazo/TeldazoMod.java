/*
 * Fabric entrypoint: on initialization it only calls ModCommands.register.
 */
package com.teldazo;

import com.teldazo.command.ModCommands;

import net.fabricmc.api.ModInitializer;

public class TeldazoMod implements ModInitializer {

    @Override
    public void onInitialize() {
        ModCommands.register();
    }
}
