// Stand-in for the game, not the game: command autocompletion that suggests nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public class CommandSuggestions {
    public CommandSuggestions(Minecraft mc, Screen screen, EditBox input, Font font, boolean commandsOnly,
                              boolean onlyShowIfCursorPastError, int lineStartOffset, int suggestionLineLimit,
                              boolean anchorToBottom, int fillColor) {}

    public void setAllowSuggestions(boolean allow) {}

    public void updateCommandInfo() {}

    /**
     * This always returns false, so Tab and the arrow keys never pick a suggestion here, as they
     * do in the game.
     */
    public boolean keyPressed(KeyEvent ev) { return false; }

    public boolean mouseScrolled(double delta) { return false; }

    public boolean mouseClicked(MouseButtonEvent ev) { return false; }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY) {}
}
