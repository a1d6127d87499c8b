// Stand-in for the game, not the game: records what one frame draws, so the frame can be printed as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();
    private int fills;

    public Matrix3x2fStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) { fills++; }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, text);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, true);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        drawn.add("tooltip " + stack.getHoverName().getString());
    }

    /** Where each thing was drawn, in screen pixels after the pose, and how many fills. */
    private void record(String what, int x, int y, String value) {
        if (value.isEmpty()) return;
        Vector2f p = pose.transformPosition(new Vector2f(x, y));
        drawn.add(what + " " + Math.round(p.x) + "," + Math.round(p.y) + " " + value);
    }

    public List<String> lines() {
        List<String> out = new ArrayList<>(drawn);
        out.add("fills " + fills);
        return out;
    }
}
