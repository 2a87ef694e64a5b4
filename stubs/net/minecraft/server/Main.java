// Stand-in for the Fabric loader and the dedicated server's console (the host, not rebuilt): loads every mod named by a
// fabric.mod.json on the classpath, starts a server with the players named on the command line (Alice and Bob by
// default) and runs each line of standard input as the console, or as a player when it starts with "Name: ".
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.fabricmc.api.ModInitializer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class Main {

    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer(args.length > 0 ? args : new String[] {"Alice", "Bob"});
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            out.println("> " + line);
            String[] parts = line.split(": ", 2);
            ServerPlayer player = parts.length == 2 ? server.getPlayerList().getPlayerByName(parts[0]) : null;
            try {
                server.dispatcher.execute(player != null ? parts[1] : line, new CommandSourceStack(server, player));
            } catch (CommandSyntaxException e) {
                server.log("Error: " + e.getMessage());
            }
            server.log.forEach(out::println);
            server.log.clear();
        }
    }

    /** Calls onInitialize() on each class that a fabric.mod.json names under entrypoints.main. */
    public static void loadMods() throws Exception {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }
}
