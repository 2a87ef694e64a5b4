// Stand-in for Brigadier (not served here): a typed line, read word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public class StringReader {

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void skip() {
        cursor++;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        // Stops only at a space, unlike Brigadier's readUnquotedString, which stops at any
        // character other than letters, digits, underscore, hyphen, dot and plus.
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readRemaining() {
        String remaining = string.substring(cursor);
        cursor = string.length();
        return remaining;
    }

    /** Reads a word as a number of the given kind, refusing one outside [min, max]. */
    public <T extends Comparable<T>> T readNumber(Function<String, T> parser, T min, T max, String kind) throws CommandSyntaxException {
        String word = readUnquotedString();
        T value;
        try {
            value = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected " + kind.toLowerCase() + ", found '" + word + "'");
        }
        if (value.compareTo(min) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + value);
        }
        if (value.compareTo(max) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + value);
        }
        return value;
    }
}
