// Stand-in for the Minecraft server (the host, not rebuilt): a player argument: a name, @a (all players) or @s (the one typing).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {

    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String selector = reader.readUnquotedString();
        // Only @a and @s are known here; Minecraft also accepts @p, @r and @e, and options in
        // brackets such as @a[limit=1], so those lines are refused only under this stub.
        if (selector.startsWith("@") && !selector.equals("@a") && !selector.equals("@s")) {
            throw new CommandSyntaxException("Unknown selector type '" + selector + "'");
        }
        if (single && selector.equals("@a")) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        return selector;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = new ArrayList<>();
        if (selector.equals("@a")) {
            players.addAll(source.getServer().getPlayerList().getPlayers());
        } else {
            ServerPlayer player = selector.equals("@s") ? source.getPlayer() : source.getServer().getPlayerList().getPlayerByName(selector);
            if (player != null) {
                players.add(player);
            }
        }
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }
}
