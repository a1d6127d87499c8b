// Stand-in for the game, not the game: records what one frame draws, so the frame can be printed as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();
    /** One fill: its colour and where it starts on screen. */
    private record Fill(int color, String at) {}

    /** The run being drawn: fills of one colour one after another, and the single fills of other
     *  colours drawn between them (markers on top of it). */
    private Fill run;
    private int runLength;
    private final Map<Integer, Integer> onRun = new LinkedHashMap<>();
    /** Fills of other colours, each once, drawn since the run's last fill. */
    private final List<Fill> pending = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f p = pose.transformPosition(new Vector2f(x1, y1));
        add(new Fill(color, Math.round(p.x) + "," + Math.round(p.y)));
    }

    private void add(Fill f) {
        if (run != null && f.color() == run.color()) {
            runLength++;
            for (Fill o : pending) onRun.merge(o.color(), 1, Integer::sum);
            pending.clear();
        } else if (run != null && pending.stream().noneMatch(o -> o.color() == f.color())) {
            pending.add(f);
        } else {
            List<Fill> next = new ArrayList<>(pending);
            next.add(f);
            pending.clear();
            printRun();
            run = next.get(0);
            runLength = 1;
            for (Fill o : next.subList(1, next.size())) add(o);
        }
    }

    private void printRun() {
        if (run == null) return;
        StringBuilder line = new StringBuilder(String.format("fill %dx #%08X from %s", runLength, run.color(), run.at()));
        onRun.forEach((color, n) -> line.append(String.format(" with %dx #%08X", n, color)));
        drawn.add(line.toString());
        run = null;
        onRun.clear();
    }

    /** Ends the run before something else is drawn; fills left after its last one stand alone. */
    private void endRun() {
        printRun();
        for (Fill o : pending) {
            run = o;
            runLength = 1;
            printRun();
        }
        pending.clear();
    }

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
        endRun();
        drawn.add("tooltip " + stack.getHoverName().getString());
    }

    /** Where each thing was drawn, in screen pixels after the pose, in the order it was drawn. */
    private void record(String what, int x, int y, String value) {
        if (value.isEmpty()) return;
        endRun();
        Vector2f p = pose.transformPosition(new Vector2f(x, y));
        drawn.add(what + " " + Math.round(p.x) + "," + Math.round(p.y) + " " + value);
    }

    public List<String> lines() {
        endRun();
        return drawn;
    }
}
