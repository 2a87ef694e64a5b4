// Stand-in for the Minecraft server (the host, not rebuilt): one level and the named players, each at its own position, and the command dispatcher, built by firing
// Fabric's CommandRegistrationCallback after the server's own `op` command; every line of feedback, message and disconnect goes to its log.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    public final List<String> log = new ArrayList<>();
    private final ServerLevel overworld = new ServerLevel();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(String... playerNames) {
        for (int i = 0; i < playerNames.length; i++) {
            ServerPlayer player = new ServerPlayer(this, overworld, playerNames[i]);
            player.setPos(i * 10 + 0.5, 64, 0.5);
            playerList.getPlayers().add(player);
        }
        dispatcher.register(Commands.literal("op").requires(source -> source.hasPermission(3))
            .then(Commands.argument("targets", EntityArgument.players()).executes(context -> {
                Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
                for (ServerPlayer player : targets) {
                    playerList.op(player);
                    context.getSource().sendSuccess(() -> Component.literal("Made " + player.getName().getString() + " a server operator"), true);
                }
                return targets.size();
            })));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, Commands.CommandSelection.DEDICATED);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void log(String line) {
        log.add(line);
    }
}
