// Stand-in for Brigadier (not served here): how an argument is read off a typed line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;
}
