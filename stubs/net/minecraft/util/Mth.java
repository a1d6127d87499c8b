// Stand-in for the game, not the game: the math helper keywheel calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
