// Stand-in for the Minecraft server (the host, not rebuilt): the players online and the operators among them.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<ServerPlayer> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
    }

    public void op(ServerPlayer player) {
        ops.add(player);
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player);
    }
}
