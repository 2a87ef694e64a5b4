// Stand-in for the Minecraft server (the host, not rebuilt): who runs a command: a player, or the console when the player is null.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** The console and the server's operators have level 4, other players 0. */
    public boolean hasPermission(int level) {
        return (player == null || server.getPlayerList().isOp(player) ? 4 : 0) >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        server.log(message.get().getString());
    }

    public void sendFailure(Component message) {
        server.log("Error: " + message.getString());
    }
}
