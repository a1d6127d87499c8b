// Stand-in for the game, not the game: the open screen and the HUD's hidden flag (F1).
package net.minecraft.client.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public final Hud hud = new Hud();
    private Screen screen;

    public Screen screen() { return screen; }

    /** Opens a screen, sized to the window, or closes it with null. Opening one lets every mapping go. */
    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            KeyMapping.releaseAll();
            next.init(Minecraft.getInstance().getWindow().getGuiScaledWidth(),
                    Minecraft.getInstance().getWindow().getGuiScaledHeight());
        }
        System.out.println("screen: " + (next == null ? "none" : next.getTitle().getString()));
    }

    public static class Hud {
        private boolean hidden;

        public boolean isHidden() { return hidden; }

        public void toggle() { hidden = !hidden; }
    }
}
