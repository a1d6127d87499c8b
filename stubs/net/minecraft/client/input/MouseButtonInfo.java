// Stand-in for the game, not the game: which mouse button, 0 left and 1 right.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
