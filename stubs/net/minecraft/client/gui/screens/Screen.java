// Stand-in for the game, not the game: a screen with widgets, focus, and key, typing, mouse and scroll dispatch.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    protected final List<Renderable> renderables = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Sizes the screen and builds its widgets again. */
    public final void init(int width, int height) {
        minecraft = Minecraft.getInstance();
        font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        focused = null;
        init();
    }

    protected void init() {}

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void setInitialFocus(AbstractWidget widget) { focused = widget; }

    /** Esc closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent ev) {
        if (ev.key() == 41) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(ev);
    }

    public boolean keyReleased(KeyEvent ev) { return false; }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    public boolean mouseClicked(MouseButtonEvent ev, boolean doubleClick) {
        // The doubleClick flag is ignored, and no dragging is tracked, unlike the game's screens.
        for (AbstractWidget w : children) {
            if (w.mouseClicked(ev)) {
                focused = w;
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public void onClose() { minecraft.gui.setScreen(null); }

    public void tick() {}

    public boolean isPauseScreen() { return true; }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // This draws a flat translucent fill, where the game draws its own backdrop.
        g.fill(0, 0, width, height, 0xC0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.extractRenderState(g, mouseX, mouseY, partialTick);
    }
}
