// Stand-in for the game, not the game: something a screen draws each frame.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface Renderable {
    void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick);
}
