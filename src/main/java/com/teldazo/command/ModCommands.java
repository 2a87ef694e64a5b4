/*
 * Registers a set of operator-only chat commands with the server's Brigadier dispatcher and
 * implements each one as a static handler that acts on the chosen players, their held item or
 * their position. register hooks a Fabric command-registration callback that builds two groups of
 * command trees. Each tree parses its arguments and hands the command source, plus the resolved
 * players, to one handler. That handler applies the change, reports through sendSuccess or
 * sendFailure, and returns a count as the command result. The only state kept between calls is a
 * pair of maps from player UUID to a saved position and level: saveBackPos writes them before
 * several kinds of teleport, and back reads them to return a player there.
 */
package com.teldazo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Holds no instance state; every member is static and register is the only public entry point.
 */
public class ModCommands {

    /**
     * Shared source of randomness for judge's coin flip and slap's sideways push; shuffle uses
     * Collections.shuffle's own source instead.
     */
    private static final java.util.Random RANDOM = new java.util.Random();
    /**
     * Last saved position per player UUID, filled by saveBackPos and read by goBack; entries are
     * overwritten and never removed, so each player keeps only the latest point.
     */
    private static final java.util.Map<java.util.UUID, net.minecraft.world.phys.Vec3> LAST_POSITIONS = new java.util.HashMap<>();
    /**
     * Dimension that matches each entry in LAST_POSITIONS; saveBackPos writes both maps together,
     * so a UUID present in one is present in the other, which goBack relies on when it checks only
     * LAST_POSITIONS.
     */
    private static final java.util.Map<java.util.UUID, net.minecraft.server.level.ServerLevel> LAST_LEVELS = new java.util.HashMap<>();

    /**
     * Adds one listener to Fabric's command-registration event; the commands come into being only
     * when that event fires, so nothing here touches a dispatcher directly.
     */
    public static void register() {
        // The listener receives the dispatcher each time the event fires and adds both groups to
        // it; the registry access and environment arguments are ignored, so the commands are
        // registered regardless of environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Essential Utilities
            registerUsefulCommands(dispatcher);
            
            // Easter Eggs
            registerSillyCommands(dispatcher);
        });
    }

    /**
     * Builds the utility commands. Every tree is gated by permission level 2, so players below
     * that level cannot see or run them. Most take an optional players selector; when it is left
     * out they fall back to the executing player through getPlayerOrException, which fails the
     * command when the source is not a player.
     */
    private static void registerUsefulCommands(CommandDispatcher<net.minecraft.commands.CommandSourceStack> dispatcher) {
        // With a selector such as @a, every matching player's mayfly flag is flipped on its own,
        // so players who started in different states end up swapped rather than all the same.
        dispatcher.register(
            Commands.literal("fly").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> toggleFly(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> toggleFly(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // All four arguments are required; x, y and z are unbounded doubles added to the current
        // motion, e.g. /velocity @p 0 1 0 adds one unit of upward motion to whatever the player
        // already has.
        dispatcher.register(
            Commands.literal("velocity").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .then(Commands.argument("x", com.mojang.brigadier.arguments.DoubleArgumentType.doubleArg())
                        .then(Commands.argument("y", com.mojang.brigadier.arguments.DoubleArgumentType.doubleArg())
                            .then(Commands.argument("z", com.mojang.brigadier.arguments.DoubleArgumentType.doubleArg())
                                .executes(context -> applyVelocity(context.getSource(), 
                                    EntityArgument.getPlayers(context, "targets"), 
                                    com.mojang.brigadier.arguments.DoubleArgumentType.getDouble(context, "x"),
                                    com.mojang.brigadier.arguments.DoubleArgumentType.getDouble(context, "y"),
                                    com.mojang.brigadier.arguments.DoubleArgumentType.getDouble(context, "z")))))))
        );

        // Same shape as fly: an optional selector, defaulting to the caller.
        dispatcher.register(
            Commands.literal("heal").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> heal(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> heal(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // Same optional-selector shape; the handler refills both hunger and saturation.
        dispatcher.register(
            Commands.literal("feed").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> feed(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> feed(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // God mode flips the invulnerable ability per player, with the same toggle pattern as fly.
        dispatcher.register(
            Commands.literal("god").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> toggleGod(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> toggleGod(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // Acts only on the executing player's main-hand item; from a non-player source the handler
        // reports a failure instead of throwing.
        dispatcher.register(
            Commands.literal("repair").requires(source -> source.hasPermission(2))
                .executes(context -> repairItem(context.getSource()))
        );

        // No arguments; the handler scans the column under the caller and saves a back point
        // first.
        dispatcher.register(
            Commands.literal("top").requires(source -> source.hasPermission(2))
                .executes(context -> teleportToTop(context.getSource()))
        );

        // The toggle depends on whether each player already has the effect, so a mixed selector
        // can leave some players with it and some without.
        dispatcher.register(
            Commands.literal("nightvision").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> toggleNightVision(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> toggleNightVision(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // The amount comes before the optional selector, e.g. /speed 2 @a, or /speed 2 for the
        // caller; floatArg rejects values outside 0 to 10 before setSpeed runs.
        dispatcher.register(
            Commands.literal("speed").requires(source -> source.hasPermission(2))
                .then(Commands.argument("amount", FloatArgumentType.floatArg(0.0f, 10.0f))
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(context -> setSpeed(context.getSource(), EntityArgument.getPlayers(context, "targets"), FloatArgumentType.getFloat(context, "amount"))))
                    .executes(context -> setSpeed(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException()), FloatArgumentType.getFloat(context, "amount"))))
        );

        // greedyString consumes the rest of the input, spaces included, so /rename My Sword names
        // the item My Sword; the name is required, so a bare /rename is incomplete.
        dispatcher.register(
            Commands.literal("rename").requires(source -> source.hasPermission(2))
                .then(Commands.argument("name", StringArgumentType.greedyString())
                    .executes(context -> renameItem(context.getSource(), StringArgumentType.getString(context, "name"))))
        );

        // Same optional-selector pattern as heal and feed.
        dispatcher.register(
            Commands.literal("extinguish").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> extinguish(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> extinguish(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // Pulls every other online player to the caller and records each one's back point.
        dispatcher.register(
            Commands.literal("tpall").requires(source -> source.hasPermission(2))
                .executes(context -> teleportAll(context.getSource()))
        );

        // Returns the caller to the point saved by the most recent top, tpall, back, judge burial
        // or swap that moved them.
        dispatcher.register(
            Commands.literal("back").requires(source -> source.hasPermission(2))
                .executes(context -> goBack(context.getSource()))
        );

        // Unlike speed, flyspeed has no selector and changes only the executing player, with the
        // same 0 to 10 bound.
        dispatcher.register(
            Commands.literal("flyspeed").requires(source -> source.hasPermission(2))
                .then(Commands.argument("amount", FloatArgumentType.floatArg(0.0f, 10.0f))
                    .executes(context -> setFlySpeed(context.getSource(), FloatArgumentType.getFloat(context, "amount"))))
        );

        // Takes no count argument; the handler always uses 64.
        dispatcher.register(
            Commands.literal("stacksize").requires(source -> source.hasPermission(2))
                .executes(context -> setStackSize(context.getSource()))
        );
    }

    /**
     * Builds the prank commands, all at permission level 2. Most require an explicit players
     * selector. pumpkin, rocket, freeze, shuffle and blind also default to the caller. swap takes
     * exactly two single players. spam takes a count bounded to 1 through 50, followed by a greedy
     * message that consumes the rest of the line.
     */
    private static void registerSillyCommands(CommandDispatcher<net.minecraft.commands.CommandSourceStack> dispatcher) {
        // JUDGE
        dispatcher.register(
            Commands.literal("judge").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> judge(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // ANVIL
        dispatcher.register(
            Commands.literal("anvil").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> spawnAnvil(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // LIGHTNING
        dispatcher.register(
            Commands.literal("lightning").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> strikeLightning(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // YEET
        dispatcher.register(
            Commands.literal("yeet").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> yeet(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // CONFUSE
        dispatcher.register(
            Commands.literal("confuse").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> confuse(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // FAKEOP
        dispatcher.register(
            Commands.literal("fakeop").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> fakeOp(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // TNT
        dispatcher.register(
            Commands.literal("tnt").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> spawnTnt(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // SWAP
        dispatcher.register(
            Commands.literal("swap").requires(source -> source.hasPermission(2))
                .then(Commands.argument("player1", EntityArgument.player())
                    .then(Commands.argument("player2", EntityArgument.player())
                        .executes(context -> swapPlayers(context.getSource(), EntityArgument.getPlayer(context, "player1"), EntityArgument.getPlayer(context, "player2")))))
        );

        // CREEPER
        dispatcher.register(
            Commands.literal("creep").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> spawnCreeper(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // CURSED PUMPKIN
        dispatcher.register(
            Commands.literal("pumpkin").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> pumpkin(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> pumpkin(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // ROCKET
        dispatcher.register(
            Commands.literal("rocket").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> rocket(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> rocket(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // FREEZE
        dispatcher.register(
            Commands.literal("freeze").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> toggleFreeze(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> toggleFreeze(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // SHUFFLE
        dispatcher.register(
            Commands.literal("shuffle").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> shuffleInventory(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> shuffleInventory(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // SPAM
        dispatcher.register(
            Commands.literal("spam").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .then(Commands.argument("count", com.mojang.brigadier.arguments.IntegerArgumentType.integer(1, 50))
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                            .executes(context -> spamPlayer(context.getSource(),
                                EntityArgument.getPlayers(context, "targets"),
                                com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, "count"),
                                StringArgumentType.getString(context, "message"))))))
        );

        // SLAP
        dispatcher.register(
            Commands.literal("slap").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> slapPlayer(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );

        // BLIND
        dispatcher.register(
            Commands.literal("blind").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> toggleBlindness(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
                .executes(context -> toggleBlindness(context.getSource(), java.util.Collections.singleton(context.getSource().getPlayerOrException())))
        );

        // FAKEBAN
        dispatcher.register(
            Commands.literal("fakeban").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> fakeBan(context.getSource(), EntityArgument.getPlayers(context, "targets"))))
        );
    }

    /**
     * Records the player's current position and dimension, overwriting any earlier point; callers
     * invoke it before moving a player so that goBack can undo that move. The cast relies on a
     * ServerPlayer's level being a ServerLevel on the server.
     */
    private static void saveBackPos(ServerPlayer player) {
        LAST_POSITIONS.put(player.getUUID(), player.position());
        LAST_LEVELS.put(player.getUUID(), (net.minecraft.server.level.ServerLevel) player.level());
    }

    /**
     * Each player is flipped based on its own current mayfly flag, and the command result is the
     * number of targets.
     */
    private static int toggleFly(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            // canFly holds the new value, the opposite of the current permission; true means
            // flight is being granted.
            boolean canFly = !player.getAbilities().mayfly;
            player.getAbilities().mayfly = canFly;
            // When flight is taken away, the flying state is cleared too, so a player who was
            // mid-flight is not left in flying mode without permission.
            if (!canFly) {
                player.getAbilities().flying = false;
            }
            // Sends the changed abilities to the client so both sides agree on the new flight
            // state.
            player.onUpdateAbilities();
            // The second argument true also broadcasts the feedback to other operators; the
            // supplier builds the message only if it is actually sent.
            source.sendSuccess(() -> Component.literal("Flight toggled for " + player.getName().getString() + " to " + canFly), true);
        }
        return targets.size();
    }

    /**
     * Adds to the player's existing motion rather than replacing it, unlike yeet, rocket and
     * judge, which set an absolute velocity; e.g. a player falling at y -0.5 given 0 1 0 ends up
     * at y 0.5.
     */
    private static int applyVelocity(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets, double x, double y, double z) {
        for (ServerPlayer player : targets) {
            player.setDeltaMovement(player.getDeltaMovement().add(x, y, z));
            player.hurtMarked = true; // Ensure the velocity update is sent to the client
            source.sendSuccess(() -> Component.literal("Applied velocity to " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Sets health to the player's current maximum, which includes any max-health attribute
     * modifiers; hunger and effects are untouched.
     */
    private static int heal(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.setHealth(player.getMaxHealth());
            source.sendSuccess(() -> Component.literal("Healed " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Fills both values to the FoodConstants maxima; setting only the food level would leave
     * saturation where it was, so hunger would start draining again sooner.
     */
    private static int feed(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.getFoodData().setFoodLevel(net.minecraft.world.food.FoodConstants.MAX_FOOD);
            player.getFoodData().setSaturation(net.minecraft.world.food.FoodConstants.MAX_SATURATION);
            source.sendSuccess(() -> Component.literal("Fed " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Same toggle shape as toggleFly, applied to the invulnerable ability; onUpdateAbilities sends
     * the change to the client.
     */
    private static int toggleGod(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            // isInvulnerable holds the new state, the inverse of the current one.
            boolean isInvulnerable = !player.getAbilities().invulnerable;
            player.getAbilities().invulnerable = isInvulnerable;
            player.onUpdateAbilities();
            source.sendSuccess(() -> Component.literal("God mode toggled for " + player.getName().getString() + " to " + isInvulnerable), true);
        }
        return targets.size();
    }

    /**
     * Uses getPlayer, which yields null for a non-player source such as the console, so that case
     * falls through to the failure message instead of throwing.
     */
    private static int repairItem(net.minecraft.commands.CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            net.minecraft.world.item.ItemStack stack = player.getMainHandItem();
            // An empty hand and an item without durability fail the same way; setDamageValue(0)
            // restores full durability.
            if (!stack.isEmpty() && stack.isDamageableItem()) {
                stack.setDamageValue(0);
                source.sendSuccess(() -> Component.literal("Repaired item in hand"), true);
                return 1;
            }
        }
        source.sendFailure(Component.literal("No damageable item in hand"));
        return 0;
    }

    /**
     * Returns 0 without any feedback when the source is not a player.
     */
    private static int teleportToTop(net.minecraft.commands.CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            // The back point is saved before the move, so back returns the player to where they
            // stood.
            saveBackPos(player);
            net.minecraft.core.BlockPos pos = player.blockPosition();
            net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
            // Fallback if the loop finds no block: the player lands at the level's minimum height.
            int topY = level.getMinY();
            // Walks down from the top of the world; the first non-air block ends the scan and the
            // player is placed one above it, e.g. a highest block at y 70 gives topY 71. The loop
            // stops before reaching getMinY itself.
            for (int y = level.getMaxY(); y > level.getMinY(); y--) {
                if (!level.getBlockState(new net.minecraft.core.BlockPos(pos.getX(), y, pos.getZ())).isAir()) {
                    topY = y + 1;
                    break;
                }
            }
            // Adding 0.5 centres the player in the block column; this overload keeps the player in
            // its current level.
            player.teleportTo(pos.getX() + 0.5, topY, pos.getZ() + 0.5);
            source.sendSuccess(() -> Component.literal("Teleported to top"), true);
            return 1;
        }
        return 0;
    }

    /**
     * Toggles per player on whether the effect is present, so night vision gained from any other
     * source is removed as well.
     */
    private static int toggleNightVision(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            if (player.hasEffect(MobEffects.NIGHT_VISION)) {
                player.removeEffect(MobEffects.NIGHT_VISION);
                source.sendSuccess(() -> Component.literal("Night vision disabled for " + player.getName().getString()), true);
            } else {
                // Infinite duration, level 0, no ambient, no particles
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, MobEffectInstance.INFINITE_DURATION, 0, false, false));
                source.sendSuccess(() -> Component.literal("Night vision enabled for " + player.getName().getString()), true);
            }
        }
        return targets.size();
    }

    /**
     * Scales the 0 to 10 argument by 0.1 before storing it, so an amount of 1 gives a walking
     * speed of 0.1 and 10 gives 1.0.
     */
    private static int setSpeed(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets, float amount) {
        for (ServerPlayer player : targets) {
            player.getAbilities().setWalkingSpeed(amount * 0.1f);
            // Sends the changed abilities to the client.
            player.onUpdateAbilities();
            source.sendSuccess(() -> Component.literal("Walking speed set to " + amount + " for " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Sets the CUSTOM_NAME data component to the literal text, replacing any earlier custom name;
     * an empty hand or a non-player source reports failure.
     */
    private static int renameItem(net.minecraft.commands.CommandSourceStack source, String name) {
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            net.minecraft.world.item.ItemStack stack = player.getMainHandItem();
            if (!stack.isEmpty()) {
                stack.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, Component.literal(name));
                source.sendSuccess(() -> Component.literal("Renamed item to: " + name), true);
                return 1;
            }
        }
        source.sendFailure(Component.literal("No item in hand"));
        return 0;
    }

    /**
     * Removes burning from each target; health and other effects stay as they are.
     */
    private static int extinguish(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.clearFire();
            source.sendSuccess(() -> Component.literal("Extinguished " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Teleports every online player except the caller onto the caller, across dimensions if
     * needed, and returns the size of the whole online list, caller included. A non-player source
     * returns 0 with no message.
     */
    private static int teleportAll(net.minecraft.commands.CommandSourceStack source) {
        ServerPlayer caller = source.getPlayer();
        if (caller != null) {
            java.util.List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
            for (ServerPlayer p : players) {
                // The caller is skipped, so their own back point is not overwritten.
                if (p != caller) {
                    saveBackPos(p);
                    // Passing the caller's level moves players from other dimensions too; each
                    // player keeps their own yaw and pitch, and the empty flag set makes the
                    // coordinates absolute.
                    p.teleportTo((net.minecraft.server.level.ServerLevel) caller.level(), caller.getX(), caller.getY(), caller.getZ(), java.util.Collections.emptySet(), p.getYRot(), p.getXRot(), true);
                }
            }
            source.sendSuccess(() -> Component.literal("Teleported all players to you"), true);
            return players.size();
        }
        return 0;
    }

    /**
     * Returns the player to the stored point and, before moving, stores the current one, so two
     * back calls in a row swap between the same two places.
     */
    private static int goBack(net.minecraft.commands.CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player != null && LAST_POSITIONS.containsKey(player.getUUID())) {
            // The old values are read into locals first because saveBackPos below overwrites both
            // map entries.
            net.minecraft.world.phys.Vec3 pos = LAST_POSITIONS.get(player.getUUID());
            net.minecraft.server.level.ServerLevel level = LAST_LEVELS.get(player.getUUID());
            saveBackPos(player);
            player.teleportTo(level, pos.x, pos.y, pos.z, java.util.Collections.emptySet(), player.getYRot(), player.getXRot(), true);
            source.sendSuccess(() -> Component.literal("Teleported back to last location"), true);
            return 1;
        }
        source.sendFailure(Component.literal("No back location saved"));
        return 0;
    }

    /**
     * Scales the argument by 0.05, so an amount of 1 gives a flying speed of 0.05 and 10 gives
     * 0.5; only the executing player is affected, and a non-player source returns 0 with no
     * message.
     */
    private static int setFlySpeed(net.minecraft.commands.CommandSourceStack source, float amount) {
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            player.getAbilities().setFlyingSpeed(amount * 0.05f);
            player.onUpdateAbilities();
            source.sendSuccess(() -> Component.literal("Flying speed set to " + amount), true);
            return 1;
        }
        return 0;
    }

    /**
     * Only the count changes, to 64; an empty hand or a non-player source returns 0 without a
     * failure message.
     */
    private static int setStackSize(net.minecraft.commands.CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            net.minecraft.world.item.ItemStack stack = player.getMainHandItem();
            if (!stack.isEmpty()) {
                stack.setCount(64);
                source.sendSuccess(() -> Component.literal("Item stack size set to 64"), true);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Each target gets its own coin flip from RANDOM, so a selector can split players between the
     * two outcomes.
     */
    private static int judge(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            boolean up = RANDOM.nextBoolean();
            net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
            if (up) {
                // Replaces the player's motion outright with an upward push of 3; hurtMarked makes
                // the server send that motion to the client.
                player.setDeltaMovement(new net.minecraft.world.phys.Vec3(0, 3.0, 0));
                player.hurtMarked = true;
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY(), player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
                source.sendSuccess(() -> Component.literal(player.getName().getString() + " was judged and ascended!"), true);
            } else {
                // Only the burial branch saves a back point, since only it teleports.
                saveBackPos(player);
                // Four blocks below the player's block position; the teleport adds 0.5 on x and z
                // to centre the player in that column.
                net.minecraft.core.BlockPos buryPos = player.blockPosition().below(4);
                player.teleportTo(level, buryPos.getX() + 0.5, buryPos.getY(), buryPos.getZ() + 0.5, java.util.Collections.emptySet(), player.getYRot(), player.getXRot(), true);
                // Runs after the teleport, so the flames appear at the buried position.
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, player.getX(), player.getY(), player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
                source.sendSuccess(() -> Component.literal(player.getName().getString() + " was judged and buried!"), true);
            }
        }
        return targets.size();
    }

    /**
     * Sets the block five above each player's block position to a default anvil, replacing
     * whatever block was there.
     */
    private static int spawnAnvil(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            net.minecraft.core.BlockPos pos = player.blockPosition().above(5);
            player.level().setBlockAndUpdate(pos, net.minecraft.world.level.block.Blocks.ANVIL.defaultBlockState());
            source.sendSuccess(() -> Component.literal("An anvil has been summoned above " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Creates a new lightning bolt entity at the player's exact coordinates in the player's own
     * level, then adds it to that level.
     */
    private static int strikeLightning(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
            net.minecraft.world.entity.LightningBolt lightning = new net.minecraft.world.entity.LightningBolt(net.minecraft.world.entity.EntityType.LIGHTNING_BOLT, level);
            lightning.setPos(player.getX(), player.getY(), player.getZ());
            level.addFreshEntity(lightning);
            source.sendSuccess(() -> Component.literal("Struck " + player.getName().getString() + " with lightning!"), true);
        }
        return targets.size();
    }

    /**
     * Sets, rather than adds, an upward motion of 5, the strongest of the launch commands: judge
     * uses 3 and rocket uses 4.
     */
    private static int yeet(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.setDeltaMovement(new net.minecraft.world.phys.Vec3(0, 5.0, 0));
            player.hurtMarked = true;
            source.sendSuccess(() -> Component.literal("YEETED " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Both effects last 200 ticks and slowness uses amplifier 5; the yaw is then turned 180
     * degrees on the server.
     */
    private static int confuse(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 200, 0));
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 5));
            player.setYRot(player.getYRot() + 180);
            source.sendSuccess(() -> Component.literal("Confused " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Sends a chat line to the target only; no permission or operator status changes.
     */
    private static int fakeOp(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.sendSystemMessage(Component.literal("§7§o[Server: Made " + player.getName().getString() + " a server operator]"));
            source.sendSuccess(() -> Component.literal("Sent fake op message to " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Spawns primed TNT at each player's position, with that same player passed as its owner.
     */
    private static int spawnTnt(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
            net.minecraft.world.entity.item.PrimedTnt tnt = new net.minecraft.world.entity.item.PrimedTnt(level, player.getX(), player.getY(), player.getZ(), player);
            level.addFreshEntity(tnt);
            source.sendSuccess(() -> Component.literal("TNT primed at " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Returns 2 for the two players moved, whatever happens.
     */
    private static int swapPlayers(net.minecraft.commands.CommandSourceStack source, ServerPlayer p1, ServerPlayer p2) {
        // Both positions and levels are captured before either teleport, so the second move uses
        // p1's original spot rather than where p2 has just arrived.
        net.minecraft.world.phys.Vec3 pos1 = p1.position();
        net.minecraft.world.phys.Vec3 pos2 = p2.position();
        net.minecraft.server.level.ServerLevel level1 = (net.minecraft.server.level.ServerLevel) p1.level();
        net.minecraft.server.level.ServerLevel level2 = (net.minecraft.server.level.ServerLevel) p2.level();
        
        // Both back points are saved before anyone moves, so each player can return to their own
        // starting place.
        saveBackPos(p1);
        saveBackPos(p2);
        
        p1.teleportTo(level2, pos2.x, pos2.y, pos2.z, java.util.Collections.emptySet(), p1.getYRot(), p1.getXRot(), true);
        p2.teleportTo(level1, pos1.x, pos1.y, pos1.z, java.util.Collections.emptySet(), p2.getYRot(), p2.getXRot(), true);
        source.sendSuccess(() -> Component.literal("Swapped " + p1.getName().getString() + " and " + p2.getName().getString()), true);
        return 2;
    }

    /**
     * Places the creeper 1.5 blocks behind the player. In Minecraft, the look direction for yaw θ
     * is (-sin θ, cos θ) in x and z, and this offset is its opposite. For example, yaw 0 faces +z
     * and gives dx 0, dz -1.5, while yaw 90 gives dx 1.5 and dz about 0.
     */
    private static int spawnCreeper(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
            net.minecraft.world.entity.monster.Creeper creeper = new net.minecraft.world.entity.monster.Creeper(net.minecraft.world.entity.EntityType.CREEPER, level);
            double angle = Math.toRadians(player.getYRot());
            double dx = Math.sin(angle) * 1.5;
            double dz = -Math.cos(angle) * 1.5;
            creeper.setPos(player.getX() + dx, player.getY(), player.getZ() + dz);
            level.addFreshEntity(creeper);
            source.sendSuccess(() -> Component.literal("A creeper has appeared behind " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Looks up the binding curse from the registry once, before the loop; getOrThrow fails the
     * whole command if the enchantment cannot be found.
     */
    private static int pumpkin(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        var bindingCurse = source.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT)
                .getOrThrow(net.minecraft.world.item.enchantment.Enchantments.BINDING_CURSE);
        for (ServerPlayer player : targets) {
            net.minecraft.world.item.ItemStack pumpkin = new net.minecraft.world.item.ItemStack(net.minecraft.world.level.block.Blocks.CARVED_PUMPKIN);
            pumpkin.enchant(bindingCurse, 1);
            // Moves the current head item into the inventory before the slot is overwritten,
            // rather than discarding it.
            player.getInventory().placeItemBackInInventory(player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD));
            player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, pumpkin);
            source.sendSuccess(() -> Component.literal("Gave " + player.getName().getString() + " a CURSED pumpkin head!"), true);
        }
        return targets.size();
    }

    /**
     * Sets an upward motion of 4 and shows explosion particles; sendParticles only displays
     * particles and creates no explosion.
     */
    private static int rocket(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.setDeltaMovement(new net.minecraft.world.phys.Vec3(0, 4.0, 0));
            player.hurtMarked = true;
            net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) player.level();
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION, player.getX(), player.getY(), player.getZ(), 10, 0.5, 0.5, 0.5, 0.1);
            source.sendSuccess(() -> Component.literal("Launched " + player.getName().getString() + " into orbit!"), true);
        }
        return targets.size();
    }

    /**
     * Uses the presence of slowness as the frozen marker, so a player already slowed by anything
     * else, such as confuse, is unfrozen by this call instead of frozen. Unfreezing also removes
     * jump boost, which the freeze branch adds alongside slowness.
     */
    private static int toggleFreeze(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            if (player.hasEffect(MobEffects.SLOWNESS)) {
                player.removeEffect(MobEffects.SLOWNESS);
                player.removeEffect(MobEffects.JUMP_BOOST);
                source.sendSuccess(() -> Component.literal("Unfroze " + player.getName().getString()), true);
            } else {
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, MobEffectInstance.INFINITE_DURATION, 255, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, MobEffectInstance.INFINITE_DURATION, 250, false, false));
                source.sendSuccess(() -> Component.literal("Froze " + player.getName().getString() + " in place!"), true);
            }
        }
        return targets.size();
    }

    /**
     * Copies each slot from 0 to INVENTORY_SIZE minus 1, shuffles the copies and writes them back,
     * so counts are unchanged and only positions move; any slots past that range keep their items.
     */
    private static int shuffleInventory(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            java.util.List<net.minecraft.world.item.ItemStack> items = new java.util.ArrayList<>();
            for (int i = 0; i < net.minecraft.world.entity.player.Inventory.INVENTORY_SIZE; i++) {
                items.add(player.getInventory().getItem(i).copy());
            }
            java.util.Collections.shuffle(items);
            for (int i = 0; i < net.minecraft.world.entity.player.Inventory.INVENTORY_SIZE; i++) {
                player.getInventory().setItem(i, items.get(i));
            }
            source.sendSuccess(() -> Component.literal("Shuffled " + player.getName().getString() + "'s inventory!"), true);
        }
        return targets.size();
    }

    /**
     * Each target receives count copies of the message, so three targets with count 10 get 30
     * messages in all; the result is the number of targets, not of messages.
     */
    private static int spamPlayer(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets, int count, String message) {
        for (ServerPlayer player : targets) {
            for (int i = 0; i < count; i++) {
                player.sendSystemMessage(Component.literal(message));
            }
            source.sendSuccess(() -> Component.literal("Spammed " + player.getName().getString() + " " + count + " times"), true);
        }
        return targets.size();
    }

    /**
     * Each horizontal component is drawn from [-0.5, 0.5) and the whole vector is doubled, giving
     * sideways motion of up to 1 in each direction and a fixed upward 1.0; e.g. draws of 0.8 and
     * 0.1 give x 0.6 and z -0.8.
     */
    private static int slapPlayer(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.setDeltaMovement(new net.minecraft.world.phys.Vec3((RANDOM.nextDouble() - 0.5), 0.5, (RANDOM.nextDouble() - 0.5)).scale(2.0));
            player.hurtMarked = true;
            player.sendSystemMessage(Component.literal("§cYou just got SLAPPED!"));
            source.sendSuccess(() -> Component.literal("Slapped " + player.getName().getString()), true);
        }
        return targets.size();
    }

    /**
     * Toggles on whether blindness is present, so blindness from any other source is also removed;
     * the effect it adds has no time limit.
     */
    private static int toggleBlindness(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            if (player.hasEffect(MobEffects.BLINDNESS)) {
                player.removeEffect(MobEffects.BLINDNESS);
                source.sendSuccess(() -> Component.literal("Cured blindness for " + player.getName().getString()), true);
            } else {
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, MobEffectInstance.INFINITE_DURATION, 0, false, false));
                source.sendSuccess(() -> Component.literal("Blinded " + player.getName().getString()), true);
            }
        }
        return targets.size();
    }

    /**
     * Disconnects each target with the given kick text; no ban entry is written, so the player can
     * reconnect right away.
     */
    private static int fakeBan(net.minecraft.commands.CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            player.connection.disconnect(Component.literal("§cYou are permanently banned from this server!\n\n§7Reason: §fBeing too silly\n§7Appeal at: §bhttps://totally-real-appeal-link.com"));
            source.sendSuccess(() -> Component.literal("Fake-banned " + player.getName().getString()), true);
        }
        return targets.size();
    }
}
