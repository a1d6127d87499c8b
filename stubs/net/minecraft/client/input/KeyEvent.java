// Stand-in for the game, not the game: a key event by SDL scancode.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
