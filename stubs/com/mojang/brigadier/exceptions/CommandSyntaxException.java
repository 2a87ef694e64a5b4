// Stand-in for Brigadier (not served here): the error a typed command raises, with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
