// Stand-in for Brigadier (not served here): a node matched by one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

/**
 * Matches one read word against the literal; in Brigadier, the built LiteralCommandNode matches,
 * not the builder.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> values) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        if (!word.equals(literal)) {
            throw new CommandSyntaxException("Unknown command: " + word);
        }
    }
}
