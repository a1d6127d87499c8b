// Stand-in for the game, not the game: the clipboard, and key presses sent to the open screen or the mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() { return clipboard; }

    public void setClipboard(String text) { clipboard = text; }

    /** action 1 presses, 0 releases. Presses go to the open screen, else to the mappings; releases reach both. */
    public void keyPress(long window, int action, KeyEvent event) {
        Minecraft mc = Minecraft.getInstance();
        InputConstants.Key key = InputConstants.Type.KEYBOARD.getOrCreate(event.key());
        Screen screen = mc.gui.screen();
        if (action == 0) {
            InputConstants.HELD.remove(event.key());
            KeyMapping.set(key, false);
            if (screen != null) screen.keyReleased(event);
            return;
        }
        InputConstants.HELD.add(event.key());
        if (screen != null) {
            screen.keyPressed(event);
            return;
        }
        if (event.key() == 58) mc.gui.hud.toggle();
        KeyMapping.click(key);
        KeyMapping.set(key, true);
    }
}
