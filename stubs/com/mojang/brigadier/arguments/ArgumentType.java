// Stand-in for Brigadier, not Brigadier: reads an argument's value from the rest of the input.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String input);
}
