// Stand-in for the game, not the game: only the Controls list class that keywheel's mixin names.
package net.minecraft.client.gui.screens.options.controls;

public class KeyBindsList {
}
