/*
 * Tests the mod's commands end to end: each test types a line through the server's dispatcher, as
 * a player or as the console, then checks players, items, the world, chat messages and the server
 * log. Every test gets its own server holding Alice and Bob, and Alice is made an operator.
 * Commands gated on operator level therefore succeed for her and the console, and are refused for
 * Bob unless a test ops him first. The mod is loaded once for the whole class, before any test
 * runs. Several tests pair a moving command with back to check that the earlier position was
 * saved.
 */
package com.teldazo.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Types each command as the server runs it, after the mod is loaded through its fabric.mod.json. */
class ModCommandsTest {

    /**
     * JUnit creates a new instance for each test method, so each test builds its own server and
     * players here.
     */
    private final MinecraftServer server = new MinecraftServer("Alice", "Bob");
    /**
     * Field initializers run in textual order, so server must stay declared above these lookups,
     * and the names must match those given to its constructor.
     */
    private final ServerPlayer alice = server.getPlayerList().getPlayerByName("Alice");
    private final ServerPlayer bob = server.getPlayerList().getPlayerByName("Bob");

    ModCommandsTest() {
        // Only Alice is opped here; tests where Bob must run back op him first.
        server.getPlayerList().op(alice);
    }

    @BeforeAll
    static void loadMod() throws Exception {
        // Static because @BeforeAll needs a static method under JUnit's default per-method
        // lifecycle.
        Main.loadMods();
    }

    /** Runs a line as the player, or as the console when the player is null. */
    private void run(ServerPlayer player, String line) throws CommandSyntaxException {
        // A null player makes a console source, which has permission level 4. A command whose
        // requirement the source fails is skipped at the root, so it raises CommandSyntaxException
        // just as an unknown command would.
        server.dispatcher.execute(line, new CommandSourceStack(server, player));
    }

    private static void assertAt(ServerPlayer player, double x, double y, double z) {
        // Comparing all three coordinates as one list shows the whole position when an assert
        // fails; exact double equality works here because every expected value is a whole or half
        // block.
        assertEquals(List.of(x, y, z), List.of(player.getX(), player.getY(), player.getZ()));
    }

    @Test
    void startRegistersAllCommandsAndHealRestoresHealth() throws Exception {
        // Collects the first word of each command at the root; the set ignores registration order.
        Set<String> names = server.dispatcher.getRoot().getArguments().stream()
            .map(node -> ((LiteralArgumentBuilder<?>) node).getLiteral()).collect(Collectors.toSet());
        // Set equality fails on a missing or an extra command alike, so these 33 names must change
        // whenever a command is added or removed.
        assertEquals(Set.of("op", "fly", "velocity", "heal", "feed", "god", "repair", "top", "nightvision", "speed", "rename",
            "extinguish", "tpall", "back", "flyspeed", "stacksize", "judge", "anvil", "lightning", "yeet", "confuse", "fakeop",
            "tnt", "swap", "creep", "pumpkin", "rocket", "freeze", "shuffle", "spam", "slap", "blind", "fakeban"), names);
        // From 3 health, heal must bring Alice to exactly 20.
        alice.health = 3;
        run(alice, "heal");
        assertEquals(20, alice.health);
    }

    @Test
    void fly() throws Exception {
        run(alice, "fly");
        assertTrue(alice.getAbilities().mayfly);
        // sendSuccess writes feedback to server.log and sendFailure adds an Error: prefix, so
        // index 0 is this command's first message.
        assertEquals("Flight toggled for Alice to true", server.log.get(0));
    }

    @Test
    void velocity() throws Exception {
        // The given velocity is added to the current motion: x 1 + 1 = 2, y 0 + 2 = 2, z 0 - 3.5 =
        // -3.5.
        bob.setDeltaMovement(new Vec3(1, 0, 0));
        run(null, "velocity Bob 1 2 -3.5");
        Vec3 motion = bob.getDeltaMovement();
        assertEquals(List.of(2.0, 2.0, -3.5), List.of(motion.x, motion.y, motion.z));
        // hurtMarked is the flag Minecraft uses to push a changed motion to the player's client.
        assertTrue(bob.hurtMarked);
    }

    @Test
    void feed() throws Exception {
        bob.getFoodData().setFoodLevel(3);
        run(null, "feed Bob");
        assertEquals(20, bob.getFoodData().foodLevel);
        assertEquals(20, bob.getFoodData().saturationLevel);
    }

    @Test
    void godOnlyForOperators() throws Exception {
        // Bob is not an operator, so he is refused; Alice then reaches both players, herself
        // included, through @a.
        assertThrows(CommandSyntaxException.class, () -> run(bob, "god @a"));
        run(alice, "god @a");
        assertTrue(alice.getAbilities().invulnerable && bob.getAbilities().invulnerable);
    }

    @Test
    void repair() throws Exception {
        ItemStack sword = new ItemStack("diamond_sword", 1, 1561);
        // The assert reads the same sword object, so repair must clear the damage on the stack in
        // hand instead of replacing that stack.
        sword.setDamageValue(700);
        alice.getInventory().setItem(0, sword);
        run(alice, "repair");
        assertEquals(0, sword.damage);
    }

    @Test
    void topLandsAboveTheHighestBlockAndSavesBack() throws Exception {
        // The anvil at y 70 sets the landing point: top must put Alice one block above it at y 71,
        // centred at 0.5. back then returns her to her starting point (0.5, 64, 0.5), so top must
        // save that position first.
        alice.level().setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.ANVIL.defaultBlockState());
        run(alice, "top");
        assertAt(alice, 0.5, 71, 0.5);
        run(alice, "back");
        assertAt(alice, 0.5, 64, 0.5);
    }

    @Test
    void nightvision() throws Exception {
        run(alice, "nightvision");
        // A duration of -1 is Minecraft's infinite effect duration.
        assertEquals(-1, alice.effects.get(MobEffects.NIGHT_VISION).duration());
    }

    @Test
    void speed() throws Exception {
        // Level 5 must give walkingSpeed 0.5; speed 11 is refused further down, so levels stop at
        // 10.
        run(null, "speed 5 Bob");
        assertEquals(0.5f, bob.getAbilities().walkingSpeed);
    }

    @Test
    void rename() throws Exception {
        ItemStack stick = new ItemStack("stick");
        alice.getInventory().setItem(0, stick);
        // The double space must survive, so the name has to be read as a greedy string for the
        // rest of the line, not split into words.
        run(alice, "rename The Big  Stick");
        assertEquals("The Big  Stick", ((Component) stick.components.get(DataComponents.CUSTOM_NAME)).getString());
    }

    @Test
    void extinguish() throws Exception {
        bob.remainingFireTicks = 100;
        run(null, "extinguish Bob");
        assertEquals(0, bob.remainingFireTicks);
    }

    @Test
    void tpallThenBackOnlyForOperators() throws Exception {
        // Bob is refused. Alice's tpall moves him from (10.5, 64, 0.5) to her position (0.5, 64,
        // 0.5), and once opped his back takes him home, so tpall must save a back location for
        // each player it moves.
        assertThrows(CommandSyntaxException.class, () -> run(bob, "tpall"));
        run(alice, "tpall");
        assertAt(bob, 0.5, 64, 0.5);
        server.getPlayerList().op(bob);
        run(bob, "back");
        assertAt(bob, 10.5, 64, 0.5);
    }

    @Test
    void flyspeed() throws Exception {
        run(alice, "flyspeed 2");
        // 0.1 is twice Minecraft's default flying speed of 0.05.
        assertEquals(0.1f, alice.getAbilities().flyingSpeed);
    }

    @Test
    void stacksizeOnlyForOperators() throws Exception {
        ItemStack dirt = new ItemStack("dirt");
        bob.getInventory().setItem(0, dirt);
        // The refusal is also checked on state: the dirt stays at 1. The same stack then goes into
        // Alice's hand, where stacksize raises it to 64.
        assertThrows(CommandSyntaxException.class, () -> run(bob, "stacksize"));
        assertEquals(1, dirt.count);
        alice.getInventory().setItem(0, dirt);
        run(alice, "stacksize");
        assertEquals(64, dirt.count);
    }

    @Test
    void judgeAscendsOrBuries() throws Exception {
        // Bob is opped first so that he can run back in the burial branch.
        server.getPlayerList().op(bob);
        run(null, "judge Bob");
        // judge picks its outcome at random, so the test checks whichever branch happened: a
        // launch with upward motion 3 and happy villager particles, or Bob moved 4 blocks down to
        // y 60 with flame particles and a saved back location. A single run covers only one
        // branch.
        if (bob.getDeltaMovement().y == 3.0) {
            assertEquals(List.of(ParticleTypes.HAPPY_VILLAGER), bob.level().particles);
        } else {
            assertAt(bob, 10.5, 60, 0.5);
            assertEquals(List.of(ParticleTypes.FLAME), bob.level().particles);
            run(bob, "back");
            assertAt(bob, 10.5, 64, 0.5);
        }
    }

    @Test
    void anvil() throws Exception {
        run(null, "anvil Bob");
        // Bob stands at (10.5, 64, 0.5), so the anvil goes in his block column x 10, z 0, five
        // blocks above his feet at y 64.
        assertEquals(Blocks.ANVIL.defaultBlockState(), bob.level().getBlockState(new BlockPos(10, 69, 0)));
    }

    @Test
    void lightning() throws Exception {
        run(null, "lightning Bob");
        // The bolt must be the first entity added to Bob's level, and it must stand exactly at his
        // position.
        LightningBolt bolt = (LightningBolt) bob.level().entities.get(0);
        assertEquals(List.of(10.5, 64.0, 0.5), List.of(bolt.getX(), bolt.getY(), bolt.getZ()));
    }

    @Test
    void yeet() throws Exception {
        run(null, "yeet Bob");
        assertEquals(5.0, bob.getDeltaMovement().y);
    }

    @Test
    void confuse() throws Exception {
        run(null, "confuse Bob");
        assertEquals(200, bob.effects.get(MobEffects.NAUSEA).duration());
        // Slowness is compared as a whole MobEffectInstance, so its duration of 200, amplifier 5
        // and every flag must match; nausea is checked only by duration.
        assertEquals(new MobEffectInstance(MobEffects.SLOWNESS, 200, 5), bob.effects.get(MobEffects.SLOWNESS));
        assertEquals(180, bob.getYRot());
    }

    @Test
    void fakeop() throws Exception {
        run(null, "fakeop Bob");
        // The text must match exactly, including the formatting codes §7 (grey) and §o (italic),
        // and it must be Bob's only message.
        assertEquals(List.of("§7§o[Server: Made Bob a server operator]"), bob.messages);
    }

    @Test
    void tntOnlyForOperators() throws Exception {
        assertThrows(CommandSyntaxException.class, () -> run(bob, "tnt Alice"));
        run(null, "tnt Bob");
        PrimedTnt tnt = (PrimedTnt) bob.level().entities.get(0);
        // The TNT spawned by the console must count Bob as its owner and stand at his x of 10.5.
        assertEquals(bob, tnt.owner);
        assertEquals(10.5, tnt.getX());
    }

    @Test
    void swapThenBackForBoth() throws Exception {
        // Both players must be able to run back afterwards, so Bob is opped; swap must save each
        // player's position before it exchanges them.
        server.getPlayerList().op(bob);
        run(null, "swap Alice Bob");
        assertAt(alice, 10.5, 64, 0.5);
        assertAt(bob, 0.5, 64, 0.5);
        run(alice, "back");
        run(bob, "back");
        assertAt(alice, 0.5, 64, 0.5);
        assertAt(bob, 10.5, 64, 0.5);
    }

    @Test
    void creepAppearsBehind() throws Exception {
        run(null, "creep Bob");
        Creeper creeper = (Creeper) bob.level().entities.get(0);
        // z goes from 0.5 - 1.5 to -1, i.e. 1.5 blocks toward negative z. That is behind a player
        // at yaw 0, since yaw 0 faces positive z.
        assertEquals(List.of(10.5, 64.0, -1.0), List.of(creeper.getX(), creeper.getY(), creeper.getZ()));
    }

    @Test
    void pumpkin() throws Exception {
        run(alice, "pumpkin");
        ItemStack head = alice.equipment.get(EquipmentSlot.HEAD);
        assertEquals(Blocks.CARVED_PUMPKIN, head.item);
        // Curse of Binding at level 1 stops the pumpkin from being taken off the head slot.
        assertEquals(1, head.enchantments.get(Enchantments.BINDING_CURSE));
    }

    @Test
    void rocket() throws Exception {
        run(alice, "rocket");
        assertEquals(4.0, alice.getDeltaMovement().y);
        // List equality means the rocket must add exactly one explosion particle and no other
        // particle.
        assertEquals(List.of(ParticleTypes.EXPLOSION), alice.level().particles);
    }

    @Test
    void freeze() throws Exception {
        run(alice, "freeze");
        // Duration -1 is infinite; the two false arguments are MobEffectInstance's ambient and
        // visible flags, so the effect has no ambient style and no particles.
        assertEquals(new MobEffectInstance(MobEffects.SLOWNESS, -1, 255, false, false), alice.effects.get(MobEffects.SLOWNESS));
        assertEquals(250, alice.effects.get(MobEffects.JUMP_BOOST).amplifier());
    }

    @Test
    void shuffleKeepsTheSameItemsInAnotherOrder() throws Exception {
        List<Object> before = new ArrayList<>();
        // Each slot gets a distinct item i, so the set comparison below can prove that no item was
        // lost or duplicated, while the list comparison proves the order changed.
        for (int i = 0; i < alice.getInventory().getContainerSize(); i++) {
            before.add(i);
            alice.getInventory().setItem(i, new ItemStack(i));
        }
        run(alice, "shuffle");
        List<Object> after = new ArrayList<>();
        for (int i = 0; i < alice.getInventory().getContainerSize(); i++) {
            after.add(alice.getInventory().getItem(i).item);
        }
        assertNotEquals(before, after);
        assertEquals(Set.copyOf(before), Set.copyOf(after));
    }

    @Test
    void spam() throws Exception {
        // The count 3 comes before the message, the message keeps its double space, and each
        // repeat arrives as a separate message.
        run(null, "spam Bob 3 hello  there");
        assertEquals(List.of("hello  there", "hello  there", "hello  there"), bob.messages);
    }

    @Test
    void slap() throws Exception {
        run(null, "slap Bob");
        Vec3 motion = bob.getDeltaMovement();
        // Upward motion is fixed at 1, while x and z may vary, each within [-1, 1].
        assertEquals(1.0, motion.y);
        assertTrue(Math.abs(motion.x) <= 1 && Math.abs(motion.z) <= 1);
        assertEquals(List.of("§cYou just got SLAPPED!"), bob.messages);
    }

    @Test
    void blind() throws Exception {
        run(alice, "blind");
        assertTrue(alice.hasEffect(MobEffects.BLINDNESS));
    }

    @Test
    void fakebanOnlyForOperatorsDisconnects() throws Exception {
        assertThrows(CommandSyntaxException.class, () -> run(bob, "fakeban Alice"));
        run(null, "fakeban Bob");
        // Bob must be gone from the player list, leaving only Alice, and the logged disconnect
        // reason must open with the red (§c) ban text.
        assertEquals(List.of(alice), server.getPlayerList().getPlayers());
        assertTrue(server.log.get(0).startsWith("Bob was disconnected: §cYou are permanently banned"));
    }

    @Test
    void secondToggleUndoesTheFirst() throws Exception {
        // flying is set first, so the second fly must also end the flight rather than only clear
        // mayfly. Running each command twice must leave no ability on and no effect behind,
        // freeze's two effects included.
        alice.getAbilities().flying = true;
        for (String command : List.of("fly", "god", "nightvision", "freeze", "blind")) {
            run(alice, command);
            run(alice, command);
        }
        assertFalse(alice.getAbilities().mayfly || alice.getAbilities().flying || alice.getAbilities().invulnerable);
        assertEquals(0, alice.effects.size());
    }

    @Test
    void mistakesAreRefused() {
        // Each line must be refused from the console: an unknown name, speed above 10, spam counts
        // 0, 51 and x (so counts run 1 to 50), a missing velocity axis, @a where one player is
        // allowed, the @p selector, an unknown command, and heal and fly @s, which have no player
        // behind a console source.
        for (String line : List.of("heal Carol", "speed 11", "spam Bob 0 hi", "spam Bob 51 hi", "spam Bob x hi",
                "velocity Bob 1 2", "swap Alice @a", "heal @p", "nope", "heal", "fly @s")) {
            assertThrows(CommandSyntaxException.class, () -> run(null, line), line);
        }
        // Run as Alice, the unknown name must fail with the exact message that EntityArgument
        // raises.
        CommandSyntaxException unknown = assertThrows(CommandSyntaxException.class, () -> run(alice, "heal Carol"));
        assertEquals("No player was found", unknown.getMessage());
    }

    @Test
    void emptyHandAndNoBackFail() throws Exception {
        // With an empty hand and no earlier teleport, these commands report through sendFailure
        // instead of throwing, so the three errors appear in server.log in the order they were
        // run.
        run(alice, "repair");
        run(alice, "rename Stick");
        run(alice, "back");
        assertEquals(List.of("Error: No damageable item in hand", "Error: No item in hand", "Error: No back location saved"), server.log);
    }
}
