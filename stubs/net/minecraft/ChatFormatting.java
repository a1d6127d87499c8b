// Stand-in for the game, not the game: text styles (the printed frame does not show them).
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, AQUA, GOLD, RED, YELLOW, GREEN, BOLD
}
