// Stand-in for the game, not the game: the game window, a 640 x 360 GUI.
package com.mojang.blaze3d.platform;

public class Window {
    public long handle() { return 1L; }

    public int getGuiScaledWidth() { return 640; }

    public int getGuiScaledHeight() { return 360; }
}
