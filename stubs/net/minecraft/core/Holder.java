// Stand-in for the game, not the game: a registry entry.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
