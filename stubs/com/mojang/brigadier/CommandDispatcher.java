// Stand-in for Brigadier (not served here): keeps the command tree and runs a typed line through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public LiteralArgumentBuilder<S> getRoot() {
        return root;
    }

    /** Parses the line word by word down the tree, each word by the first child that reads it, and runs the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> values = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
            }
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = new CommandSyntaxException((node == root ? "Unknown command: " : "Incorrect argument for command: ") + input.substring(start));
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    child.parse(reader, values);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw error;
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(node == root ? "Unknown command" : "Incomplete command, an argument is missing: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, values));
    }
}
