// Stand-in for the game, not the game: a widget with bounds, a message, and visible/active flags.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable {
    public boolean visible = true;
    public boolean active = true;
    /**
     * Bounds are fixed here, while the game's widgets can be moved and resized after they are
     * made.
     */
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getHeight() { return height; }

    /** A left click inside the bounds of a visible, active widget. */
    public boolean mouseClicked(MouseButtonEvent ev) {
        if (!visible || !active || ev.button() != 0
                || ev.x() < x || ev.y() < y || ev.x() >= x + width || ev.y() >= y + height) return false;
        // Unlike the game's widgets, no click sound plays here.
        onClick();
        return true;
    }

    protected void onClick() {}

    public boolean keyPressed(KeyEvent ev) { return false; }

    public boolean charTyped(char c) { return false; }

    @Override
    public final void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (visible) extractWidget(g);
    }

    protected abstract void extractWidget(GuiGraphicsExtractor g);
}
