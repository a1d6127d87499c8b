/*
 * Shows a searchable, scrollable grid of every registered item except air. Clicking an item passes
 * its registry id string to the callback; the "No icon" button passes null. Either choice then
 * returns to the parent screen. Each search edit rebuilds the filtered list and resets scrolling.
 * Hit testing, scrolling and drawing all read cols, gridLeft, scroll and the filtered list, so
 * init must run before any of them.
 */
package com.valrivex.keywheel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Grid item picker. Clicking an item passes its registry id to the callback; "No icon" passes null.
 */
public class IconPickerScreen extends Screen {

    /**
     * Side in pixels of each square cell; layout, hit testing and row counts all scale by it.
     */
    private static final int CELL = 20;

    private final Screen parent;
    private final Consumer<String> onPick;
    private final List<ItemStack> all = new ArrayList<>();
    private List<ItemStack> filtered = new ArrayList<>();

    private EditBox search;
    private int scroll = 0;       // first visible row
    private int cols = 1;
    private int gridLeft = 0;
    private int gridW = 0;
    private static final int TOP = 48;

    public IconPickerScreen(Screen parent, Consumer<String> onPick) {
        super(Component.literal("Choose an icon"));
        this.parent = parent;
        this.onPick = onPick;
    }

    @Override
    protected void init() {
        // The full list is kept across re-init, so the registry is walked only once per screen
        // instance.
        if (all.isEmpty()) {
            for (Item it : BuiltInRegistries.ITEM) {
                if (it == Items.AIR) continue;
                all.add(new ItemStack(it));
            }
        }
        // The width is capped at 480, then rounded down to whole cells. For example, a 300-wide
        // screen gives 260, which is 13 columns of exactly 260 pixels with a left edge at 20.
        gridW = Math.min(width - 40, 480);
        cols = Math.max(1, gridW / CELL);
        gridW = cols * CELL;
        gridLeft = (width - gridW) / 2;

        search = new EditBox(font, width / 2 - 130, 24, 200, 18, Component.literal("Search"));
        search.setHint(Component.literal("Search items..."));
        search.setResponder(s -> refilter());
        addRenderableWidget(search);
        setInitialFocus(search);

        addRenderableWidget(Button.builder(Component.literal("No icon"), b -> pick(null))
                .bounds(width / 2 + 74, 24, 56, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"),
                        b -> minecraft.gui.setScreen(parent))
                .bounds(width / 2 - 40, height - 26, 80, 20).build());

        // Needed because the responder fires only on edits, and on re-init the new search box
        // starts empty.
        refilter();
    }

    private void pick(String id) {
        onPick.accept(id);
        minecraft.gui.setScreen(parent);
    }

    /**
     * Compares the lowercased query with both the display name and the full registry id, so
     * "minecraft:stone" also matches; an empty query keeps every item.
     */
    private void refilter() {
        String q = search.getValue().toLowerCase();
        filtered = new ArrayList<>();
        for (ItemStack st : all) {
            if (q.isEmpty()) {
                filtered.add(st);
                continue;
            }
            String name = st.getHoverName().getString().toLowerCase();
            Identifier key = BuiltInRegistries.ITEM.getKey(st.getItem());
            if (name.contains(q) || (key != null && key.toString().contains(q))) {
                filtered.add(st);
            }
        }
        // Resets the view so a shorter result list never leaves it scrolled past its last row.
        scroll = 0;
    }

    private int visibleRows() {
        // Leaves 38 pixels below the grid for the Cancel button, and always reports at least one
        // row.
        return Math.max(1, (height - TOP - 38) / CELL);
    }

    private int rowsTotal() {
        // Ceiling division: 45 items in 13 columns gives 4 rows.
        return (filtered.size() + cols - 1) / cols;
    }

    private int maxScroll() {
        return Math.max(0, rowsTotal() - visibleRows());
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Each wheel event moves exactly one row, whatever its size; a positive dy scrolls back
        // toward row 0.
        scroll = Math.max(0, Math.min(scroll - (int) Math.signum(dy), maxScroll()));
        return true;
    }

    /** Item index under (mx,my), or -1. */
    private int indexAt(double mx, double my) {
        // Points left of or above the grid are rejected first, since truncating toward zero would
        // otherwise map them into cell 0.
        if (mx < gridLeft || mx >= gridLeft + gridW || my < TOP) return -1;
        int col = (int) ((mx - gridLeft) / CELL);
        int row = (int) ((my - TOP) / CELL);
        if (row < 0 || row >= visibleRows() || col < 0 || col >= cols) return -1;
        // For example, scroll 2, row 1 and col 3 in 13 columns gives index 42, which is valid only
        // if more than 42 items match.
        int idx = (scroll + row) * cols + col;
        return idx >= 0 && idx < filtered.size() ? idx : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent ev, boolean dbl) {
        double mx = ev.x(), my = ev.y();
        int button = ev.button();
        if (button == 0) {
            int idx = indexAt(mx, my);
            if (idx >= 0) {
                Identifier id = BuiltInRegistries.ITEM.getKey(filtered.get(idx).getItem());
                if (id != null) {
                    pick(id.toString());
                    return true;
                }
            }
        }
        return super.mouseClicked(ev, dbl);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.centeredText(font, Component.literal("Choose an icon"), width / 2, 10, 0xFFFFFFFF);

        int rows = visibleRows();
        ItemStack hovered = null;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int idx = (scroll + r) * cols + c;
                // This ends only the column loop, but every later row starts at a larger index and
                // stops at once.
                if (idx >= filtered.size()) break;
                int x = gridLeft + c * CELL;
                int y = TOP + r * CELL;
                boolean hover = mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
                g.fill(x, y, x + CELL - 1, y + CELL - 1, hover ? 0xC0405A80 : 0x60202020);
                ItemStack st = filtered.get(idx);
                g.item(st, x + 2, y + 2);
                if (hover) hovered = st;
            }
        }
        if (filtered.isEmpty()) {
            g.centeredText(font, Component.literal("No items match."), width / 2, 58, 0xFF808080);
        }
        if (hovered != null) {
            g.setTooltipForNextFrame(font, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
