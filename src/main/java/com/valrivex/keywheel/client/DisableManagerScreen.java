/*
 * Lists every client keybind except the wheel's open key, sorted by display name and narrowed by a
 * search box, and a left click on a row asks the server to flip that keybind's disabled state. The
 * screen never edits the disabled set itself; each frame it reads DisabledKeybindsClient for row
 * colors and the count, so a row changes only after the server's reply has been applied. Clicks
 * and drawing share one row layout: rows start at TOP, are ROW_H tall and span HALF pixels either
 * side of center. Done returns to the parent screen.
 */
package com.valrivex.keywheel.client;

import com.valrivex.keywheel.net.KeybindNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * The server-wide "Disable Manager": a searchable list of the client's
 * keybinds, one click to toggle whether a keybind is disabled on the server.
 * Every change is sent to the server ({@link KeybindNet#sendToggle}); the rows
 * reflect the set held by {@link DisabledKeybindsClient} (green = active,
 * red = DISABLED).
 */
public class DisableManagerScreen extends Screen {
    /**
     * The drawn fill stops 2 pixels short of this height, which leaves a gap between rows.
     */
    private static final int ROW_H = 18;
    private static final int TOP = 64;
    private static final int HALF = 170;   // each row spans from center-HALF to center+HALF

    private final Screen parent;
    /**
     * Built once and kept across init calls; only the filtered view is rebuilt.
     */
    private final List<KeyMapping> all = new ArrayList<>();
    /**
     * The rows on show; scroll is an index into this list.
     */
    private List<KeyMapping> filtered = new ArrayList<>();
    private EditBox search;
    private int scroll = 0;

    public DisableManagerScreen(Screen parent) {
        super(Component.literal("Disabled Keybinds (server)"));
        this.parent = parent;
    }

    /** Resolved (language-aware) display name of a keybind, for sorting and display. */
    private static String name(KeyMapping km) {
        return Component.translatable(km.getName()).getString();
    }

    @Override
    protected void init() {
        // Build the full (sorted) list once and just re-filter on search edits.
        // Exclude the wheel's own open-key so it can't be disabled.
        if (all.isEmpty()) {
            for (KeyMapping km : minecraft.options.keyMappings) {
                if (km == ModKeys.OPEN_WHEEL) continue;
                all.add(km);
            }
            all.sort((a, b) -> name(a).compareToIgnoreCase(name(b)));
        }

        search = new EditBox(font, width / 2 - HALF, 34, HALF * 2, 18, Component.literal("Search"));
        search.setHint(Component.literal("Search keybinds..."));
        search.setResponder(s -> refilter());
        addRenderableWidget(search);
        setInitialFocus(search);

        addRenderableWidget(Button.builder(Component.literal("Done"),
                b -> minecraft.gui.setScreen(parent))
                .bounds(width / 2 - 40, height - 26, 80, 20).build());

        refilter();
    }

    private void refilter() {
        // A query matches either the translated name or the raw mapping name, case-insensitively;
        // an empty query keeps everything.
        String q = search.getValue().toLowerCase();
        filtered = new ArrayList<>();
        for (KeyMapping km : all) {
            if (q.isEmpty()
                    || name(km).toLowerCase().contains(q)
                    || km.getName().toLowerCase().contains(q)) {
                filtered.add(km);
            }
        }
        // Reset so an old offset can't point past the end of a shorter list.
        scroll = 0;
    }

    private int visibleRows() {
        // For example, a height of 240 gives (240 - 64 - 40) / 18 = 7 rows; a very short window
        // still gets one row.
        return Math.max(1, (height - TOP - 40) / ROW_H);
    }

    private int maxScroll() {
        // With 20 matches and 7 rows, the last start index is 13.
        return Math.max(0, filtered.size() - visibleRows());
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // signum makes each scroll event move exactly one row whatever its size; scrolling up
        // (positive dy) lowers the index, and the result is clamped to 0..maxScroll.
        scroll = Math.max(0, Math.min(scroll - (int) Math.signum(dy), maxScroll()));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent ev, boolean dbl) {
        double mx = ev.x(), my = ev.y();
        int button = ev.button();
        if (button == 0) {
            int rows = visibleRows();
            // Uses the same bounds as the drawing loop, so a click can only land on a row that is
            // actually shown.
            for (int r = 0; r < rows && scroll + r < filtered.size(); r++) {
                int y = TOP + r * ROW_H;
                if (my >= y && my < y + ROW_H && mx >= width / 2 - HALF && mx <= width / 2 + HALF) {
                    KeyMapping km = filtered.get(scroll + r);
                    // Ask the server to toggle it; local state isn't changed here.
                    boolean nowDisabled = DisabledKeybindsClient.isDisabled(km.getName());
                    // Requests the opposite of the state the client currently holds for this
                    // keybind.
                    KeybindNet.sendToggle(km.getName(), !nowDisabled);
                    return true;
                }
            }
        }
        // Anything that isn't a row click falls through, so the search box and Done still get
        // their clicks.
        return super.mouseClicked(ev, dbl);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        g.centeredText(font, Component.literal("Disable Keybind — server-wide").withStyle(ChatFormatting.BOLD),
                width / 2, 12, 0xFFFFFFFF);
        // Counts the whole disabled set, not just the rows that match the search.
        int count = DisabledKeybindsClient.all().size();
        g.centeredText(font, Component.literal(count + " disabled  -  click a keybind to toggle")
                .withStyle(ChatFormatting.GRAY), width / 2, 24, 0xFFFFFFFF);

        int rows = visibleRows();
        for (int r = 0; r < rows && scroll + r < filtered.size(); r++) {
            KeyMapping km = filtered.get(scroll + r);
            boolean off = DisabledKeybindsClient.isDisabled(km.getName());
            int y = TOP + r * ROW_H;
            boolean hover = mouseY >= y && mouseY < y + ROW_H
                    && mouseX >= width / 2 - HALF && mouseX <= width / 2 + HALF;

            // The high byte is alpha: hovered rows are more opaque, and red tints mark disabled
            // keybinds.
            int bg = off
                    ? (hover ? 0xC0552030 : 0x80401820)
                    : (hover ? 0xC0303A55 : 0x80181818);
            g.fill(width / 2 - HALF, y, width / 2 + HALF, y + ROW_H - 2, bg);
            g.text(font, name(km), width / 2 - HALF + 6, y + 5, off ? 0xFFFF9A9A : 0xFFFFFFFF, false);

            // Status tag on the right edge.
            Component tag = off
                    ? Component.literal("DISABLED").withStyle(ChatFormatting.RED)
                    : Component.literal("active").withStyle(ChatFormatting.GREEN);
            // Right-aligned with a 6-pixel inset, mirroring the name's left inset.
            g.text(font, tag, width / 2 + HALF - 6 - font.width(tag), y + 5, 0xFFFFFFFF, false);
        }

        if (filtered.isEmpty()) {
            g.centeredText(font, Component.literal("No keybinds match."), width / 2, TOP + 10, 0xFF808080);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
