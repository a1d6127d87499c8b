/*
 * Lets the player fill one wheel slot with either an existing keybind, picked by clicking a row in
 * a searchable list, or a typed command, plus an optional custom name and icon. init builds every
 * widget. On its first run only, it seeds the mode, the selected keybind and the icon from
 * WheelConfig. Later runs keep typed text by reading the old boxes before replacing them. Each
 * edit of the search box runs refilter, which scores the keybinds and rebuilds the row list that
 * mouseClicked and extractRenderState both index from scroll. Confirm saves the slot and returns
 * to the parent screen.
 */
package com.valrivex.keywheel.client;

import com.valrivex.keywheel.WheelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Edits one slot: pick a keybind from a search-filtered list, or enter a command. Confirm saves the slot. */
public class KeybindPickerScreen extends Screen {
    /**
     * Height of each list row and of the edit boxes and top buttons; row r of the list starts at
     * LIST_TOP + r * ROW_H.
     */
    private static final int ROW_H = 18;
    /**
     * The list, label box and command box span HALF on each side of the screen centre, so they are
     * 324 pixels wide.
     */
    private static final int HALF = 162;     // half panel width
    /**
     * Drawing and hit testing both derive row positions from this value, so they stay aligned only
     * while both use it.
     */
    private static final int LIST_TOP = 136; // below search+mode+custom-name+icon row

    /**
     * Chooses which input is shown and what confirm writes to the slot.
     */
    private enum Mode { KEYBIND, COMMAND }

    private final Screen parent;
    private final int slot;
    /**
     * Built once in init: every game key mapping except the wheel's own open and fire keys and any
     * disabled one, sorted by translated name.
     */
    private final List<KeyMapping> all = new ArrayList<>();
    /**
     * scroll indexes into this list, and each element is either a KeyMapping row or a String
     * category header.
     */
    private List<Object> filtered = new ArrayList<>(); // KeyMapping rows + String category headers
    /**
     * Static, so the chosen sort order carries over to later picker screens.
     */
    private static boolean sortByMod = false;
    private Button sortBtn;

    private Mode mode = Mode.KEYBIND;
    /**
     * Stays null until the player clicks a row or the saved slot already held a keybind; in
     * keybind mode confirm does nothing while it is null.
     */
    private String pendingKeybind = null; // KeyMapping name (keybind mode)
    /**
     * Set by the icon picker callback and drawn beside the icon button when it parses to a known
     * item.
     */
    private String pendingIcon = null;    // registry id (either mode)
    private boolean loaded = false;       // one-time slot seed (survives re-init on resize)

    private EditBox search;
    private EditBox labelBox;
    private EditBox commandBox;
    private CommandSuggestions commandSuggestions;
    private Button modeBtn;
    private Button confirmBtn;
    /**
     * Index in filtered of the first visible row, kept between 0 and maxScroll().
     */
    private int scroll = 0;

    public KeybindPickerScreen(Screen parent, int slot) {
        // slot is zero-based, so slot 0 is shown as "Edit slot 1".
        super(Component.literal("Edit slot " + (slot + 1)));
        this.parent = parent;
        this.slot = slot;
    }

    /** Translated display name of a keybind. */
    private static String name(KeyMapping km) {
        // getName() is a translation key, so sorting, search and rows all use the text shown in
        // the player's language.
        return Component.translatable(km.getName()).getString();
    }

    @Override
    protected void init() {
        // init runs again when the screen is rebuilt, for example on resize, and this guard keeps
        // the list from filling twice.
        if (all.isEmpty()) {
            for (KeyMapping km : minecraft.options.keyMappings) {
                // The wheel's own open and fire keys are skipped, so they cannot be assigned to a
                // slot.
                if (km == ModKeys.OPEN_WHEEL || km == ModKeys.FIRE_ARMED) continue;
                if (!DisabledKeybindsClient.isDisabled(km.getName())) all.add(km);
            }
            all.sort((a, b) -> name(a).compareToIgnoreCase(name(b)));
        }
        WheelConfig.Slot cur = WheelConfig.get(slot);
        // Seeding only once means a rebuild does not discard a mode switch or a new selection. An
        // empty slot (cur null) leaves keybind mode with nothing selected.
        if (!loaded) {
            if (cur != null && cur.isCommand()) { mode = Mode.COMMAND; }
            else if (cur != null && cur.keybind != null) { mode = Mode.KEYBIND; pendingKeybind = cur.keybind; }
            // The icon is copied whichever kind of slot is saved.
            pendingIcon = cur != null ? cur.icon : null;
            loaded = true;
        }

        int modeY = 28;
        modeBtn = addRenderableWidget(Button.builder(Component.literal(""), b -> toggleMode())
                .bounds(width / 2 - 80, modeY, 160, ROW_H).build());

        // Optional friendly name: empty = the real key/command names. A later init keeps what was typed.
        String typedLabel = labelBox != null ? labelBox.getValue() : cur != null ? cur.label : null;
        // typedLabel was read from the previous box before this line replaces it; on a first init
        // it comes from the saved slot instead.
        labelBox = addRenderableWidget(new EditBox(font, width / 2 - HALF, 50, 324, ROW_H,
                Component.literal("Custom name")));
        labelBox.setHint(Component.literal("Custom name (optional, | starts a new line)..."));
        labelBox.setMaxLength(64);
        if (typedLabel != null) labelBox.setValue(typedLabel);
        // The icon picker gets this screen as its parent and a callback that stores the chosen
        // registry id in pendingIcon.
        addRenderableWidget(Button.builder(Component.literal("Choose icon..."),
                b -> minecraft.gui.setScreen(new IconPickerScreen(this, id -> pendingIcon = id)))
                .bounds(width / 2 - HALF + 22, 72, 302, ROW_H).build());

        // The search box and the command box share the same position at y 94; applyMode shows only
        // the one for the current mode.
        search = new EditBox(font, width / 2 - HALF, 94, 254, ROW_H, Component.literal("Search"));
        search.setHint(Component.literal("Search name, mod or key..."));
        // Every edit of the query rebuilds the list at once.
        search.setResponder(s -> refilter());
        addRenderableWidget(search);

        // Flips the shared sort flag, relabels the button and rebuilds the list in the new order.
        sortBtn = addRenderableWidget(Button.builder(Component.literal(sortLabel()), b -> {
            sortByMod = !sortByMod;
            b.setMessage(Component.literal(sortLabel()));
            refilter();
        }).bounds(width / 2 - HALF + 258, 94, 66, ROW_H).build());

        // Typed command text carries over a rebuild the same way as the label.
        String typedCommand = commandBox != null ? commandBox.getValue() : cur != null ? cur.command : null;
        commandBox = new EditBox(font, width / 2 - HALF, 94, 324, ROW_H, Component.literal("Command"));
        commandBox.setHint(Component.literal("Command or chat, e.g. /home ..."));
        commandBox.setMaxLength(256);
        if (typedCommand != null) commandBox.setValue(typedCommand);
        addRenderableWidget(commandBox);

        // Autocomplete dropdown under commandBox (click/scroll/keys handled below).
        if (minecraft.player != null && minecraft.player.connection != null) {
            // Suggestions are made only while a player and its connection exist. Otherwise
            // commandSuggestions stays null, and every later use checks for that.
            commandSuggestions = new CommandSuggestions(minecraft, this, commandBox, font,
                    false, false, 1, 10, false, 0xD0000000);
            commandSuggestions.setAllowSuggestions(true);
            // Each edit re-enables the dropdown and recomputes it for the new text.
            commandBox.setResponder(s -> {
                if (commandSuggestions != null) {
                    commandSuggestions.setAllowSuggestions(true);
                    commandSuggestions.updateCommandInfo();
                }
            });
            commandSuggestions.updateCommandInfo();
        }

        // Whether Confirm is clickable is recomputed every frame in extractRenderState from the
        // current input.
        confirmBtn = addRenderableWidget(Button.builder(Component.literal("Confirm"), b -> confirm())
                .bounds(width / 2 - 128, height - 26, 80, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"),
                b -> minecraft.gui.setScreen(parent)).bounds(width / 2 - 40, height - 26, 80, 20).build());
        // Clears the saved slot at once and leaves, without waiting for Confirm.
        addRenderableWidget(Button.builder(Component.literal("Clear slot"), b -> {
            WheelConfig.clear(slot);
            minecraft.gui.setScreen(parent);
        }).bounds(width / 2 + 48, height - 26, 80, 20).build());
        // applyMode and refilter both touch widgets, so they run only after all of them exist. The
        // first refilter fills the list for the empty query.
        applyMode();
        refilter();
    }

    private void toggleMode() {
        // Switching does not clear the other mode's input, so switching back restores it.
        mode = (mode == Mode.KEYBIND) ? Mode.COMMAND : Mode.KEYBIND;
        applyMode();
    }

    private void applyMode() {
        boolean kb = mode == Mode.KEYBIND;
        search.visible = kb; search.active = kb;
        sortBtn.visible = kb; sortBtn.active = kb;
        commandBox.visible = !kb; commandBox.active = !kb;
        modeBtn.setMessage(Component.literal("Mode: " + (kb ? "Keybind" : "Command") + "  (click to switch)"));
        // Focus goes to whichever input box is visible.
        setInitialFocus(kb ? search : commandBox);
        if (!kb && commandSuggestions != null) commandSuggestions.updateCommandInfo();
    }

    private void confirm() {
        // A blank custom name is saved as null, meaning no custom name.
        String custom = labelBox.getValue().trim();
        String label = custom.isEmpty() ? null : custom;
        if (mode == Mode.COMMAND) {
            String cmd = commandBox.getValue().trim();
            // An empty command saves nothing and leaves the screen open.
            if (cmd.isEmpty()) return;
            // In command mode the label falls back to the command text itself; keybind mode saves
            // a null label instead.
            WheelConfig.setCommand(slot, cmd, label != null ? label : cmd, pendingIcon);
        } else {
            if (pendingKeybind == null) return;
            WheelConfig.set(slot, pendingKeybind, label, pendingIcon);
        }
        minecraft.gui.setScreen(parent);
    }

    private static String sortLabel() {
        return sortByMod ? "Sort: Mod" : "Sort: A-Z";
    }

    private static String category(KeyMapping km) {
        // The category label feeds search scoring, the grouped sort and the grey category column.
        return km.getCategory().label().getString();
    }

    /**
     * Each keybind is scored against the query, and a score of -1 drops it. An empty query gives
     * every entry 0, so the whole list shows.
     */
    private void refilter() {
        String q = search.getValue();
        List<KeyMapping> hits = new ArrayList<>();
        Map<KeyMapping, Integer> score = new HashMap<>();
        for (KeyMapping km : all) {
            int sc = KeybindSearch.score(q, name(km), category(km),
                    km.getTranslatedKeyMessage().getString(), km.getName());
            if (sc < 0) continue;
            hits.add(km);
            score.put(km, sc);
        }
        // If any hit is a real match, drop the loose (fuzzy) hits.
        boolean anyReal = false;
        // A hit is real when its score is at least LOOSE. For example, if one entry scores 30 from
        // a name prefix and another scores 4 from a fuzzy match, anyReal becomes true.
        for (KeyMapping km : hits) if (score.get(km) >= KeybindSearch.LOOSE) { anyReal = true; break; }
        // That 4 is then removed. If every hit were fuzzy, or the query were empty (all 0),
        // nothing would be removed.
        if (anyReal) hits.removeIf(km -> score.get(km) < KeybindSearch.LOOSE);
        filtered = new ArrayList<>();
        // In mod order, entries are sorted by category and then by name, and a header string is
        // placed before each group.
        if (sortByMod) {
            hits.sort((a, b) -> {
                int c = category(a).compareToIgnoreCase(category(b));
                return c != 0 ? c : name(a).compareToIgnoreCase(name(b));
            });
            String last = null;
            for (KeyMapping km : hits) {
                String cat = category(km);
                // A header is added each time the category changes. Categories Movement, Movement,
                // Misc give: Movement header, two rows, Misc header, one row.
                if (!cat.equals(last)) { filtered.add(cat); last = cat; }
                filtered.add(km);
            }
        } else {
            // Ranked: best matches on top, ties by name.
            hits.sort((a, b) -> {
                // Arguments are swapped so the higher score sorts first. For example, 35 comes
                // before 30, and equal scores fall back to name order.
                int c = Integer.compare(score.get(b), score.get(a));
                return c != 0 ? c : name(a).compareToIgnoreCase(name(b));
            });
            filtered.addAll(hits);
        }
        // Back to the top, so scroll cannot point past the end of the new, possibly shorter list.
        scroll = 0;
    }

    /**
     * Rows that fit between LIST_TOP and 40 pixels above the bottom, never fewer than 1. For
     * example, a height of 480 gives (480 - 136 - 40) / 18 = 16 rows.
     */
    private int visibleRows() { return Math.max(1, (height - LIST_TOP - 40) / ROW_H); }
    /**
     * 0 when the whole list fits, so scrolling is then a no-op.
     */
    private int maxScroll() { return Math.max(0, filtered.size() - visibleRows()); }

    /** Vertical offset applied to the suggestion dropdown when rendering and clicking. */
    private int suggestionDy() { return commandBox.getY() + commandBox.getHeight() - 72; }

    /** "Name [KEY]" label for the chosen keybind, for the selected-line display. */
    private String keybindDisplay(String id) {
        // Returns the raw id when it matches no listed keybind, such as a disabled one.
        if (id == null) return null;
        for (KeyMapping km : all) {
            if (km.getName().equals(id)) {
                return name(km) + "  [" + km.getTranslatedKeyMessage().getString() + "]";
            }
        }
        return id;
    }

    @Override
    public boolean keyPressed(KeyEvent ev) {
        // In command mode the dropdown sees each key first and consumes any it handles.
        if (mode == Mode.COMMAND && commandSuggestions != null && commandSuggestions.keyPressed(ev))
            return true;
        return super.keyPressed(ev);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // In command mode the wheel is always consumed, so the hidden keybind list never scrolls.
        if (mode == Mode.COMMAND) {
            // Dropdown scrolls its own list if hovered; leave wheel alone either way.
            if (commandSuggestions != null
                    && commandSuggestions.mouseScrolled(Mth.clamp(dy, -1.0, 1.0))) return true;
            return true;
        }
        // Moves one row per wheel event whatever the size of dy, against its sign, and is clamped
        // to 0..maxScroll(). Scrolling up (dy > 0) moves toward the top.
        scroll = Math.max(0, Math.min(scroll - (int) Math.signum(dy), maxScroll()));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent ev, boolean dbl) {
        double mx = ev.x(); double my = ev.y(); int button = ev.button();
        // The click's y is shifted by the same offset the dropdown is drawn with, so clicks land
        // on the drawn entries.
        if (mode == Mode.COMMAND && commandSuggestions != null
                && commandSuggestions.mouseClicked(
                        new MouseButtonEvent(mx, my - suggestionDy(), ev.buttonInfo())))
            return true;
        if (button == 0 && mode == Mode.KEYBIND) {
            int rows = visibleRows();
            // Uses the same row geometry as the render loop, so a click hits the row drawn under
            // the cursor.
            for (int r = 0; r < rows && scroll + r < filtered.size(); r++) {
                int y = LIST_TOP + r * ROW_H;
                if (my >= y && my < y + ROW_H && mx >= width / 2 - HALF && mx <= width / 2 + HALF) {
                    Object row = filtered.get(scroll + r);
                    if (row instanceof KeyMapping km) {
                        pendingKeybind = km.getName(); // click selects; Confirm binds
                    }
                    // Clicks on a header row are consumed without selecting anything.
                    return true;
                }
            }
        }
        return super.mouseClicked(ev, dbl);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.centeredText(font, Component.literal("Editing slot " + (slot + 1)), width / 2, 12, 0xFFFFFFFF);
        // The icon is drawn just left of the "Choose icon..." button. An id that does not parse,
        // or is not a registered item, draws nothing.
        if (pendingIcon != null) {
            Identifier rl = Identifier.tryParse(pendingIcon);
            if (rl != null) {
                Item it = BuiltInRegistries.ITEM
                        .get(rl).map(Holder::value).orElse(null);
                if (it != null) g.item(
                        new ItemStack(it), width / 2 - HALF, 72);
            }
        }
        // ready decides both the hint line and whether Confirm is clickable.
        boolean ready;
        if (mode == Mode.COMMAND) {
            ready = !commandBox.getValue().trim().isEmpty();
            if (!ready) g.centeredText(font, Component.literal("Type a command, then Confirm."),
                    width / 2, LIST_TOP - 18, 0xFF9FD0FF);
        } else {
            ready = pendingKeybind != null;
            String sel = ready ? "Selected: " + keybindDisplay(pendingKeybind)
                    : "Click a keybind below to select it, then Confirm.";
            g.centeredText(font, Component.literal(sel), width / 2, LIST_TOP - 18,
                    ready ? 0xFF7CFCA0 : 0xFF9F9F9F);
            int rows = visibleRows();
            for (int r = 0; r < rows && scroll + r < filtered.size(); r++) {
                Object row = filtered.get(scroll + r);
                int y = LIST_TOP + r * ROW_H;
                if (row instanceof KeyMapping km) {
                    boolean hover = mouseY >= y && mouseY < y + ROW_H && mouseX >= width / 2 - HALF && mouseX <= width / 2 + HALF;
                    boolean chosen = km.getName().equals(pendingKeybind);
                    // The selected colour wins over the hover colour.
                    int bg = chosen ? 0xC02E7D46 : hover ? 0xC0303A55 : 0x80181818;
                    g.fill(width / 2 - HALF, y, width / 2 + HALF, y + ROW_H - 2, bg);
                    // Key text is capped at 120 pixels and right-aligned 4 pixels inside the row.
                    String keyTxt = font.plainSubstrByWidth("[" + km.getTranslatedKeyMessage().getString() + "]", 120);
                    int keyX = width / 2 + HALF - 4 - font.width(keyTxt);
                    // keys: leave a gap after the name instead of overlapping the longest labels.
                    int nameW = sortByMod ? keyX - (width / 2 - HALF + 6) - 6 : HALF - 10;
                    // With mod sort there is no category column, so the name may run to 6 pixels
                    // before the key. In ranked order it is capped at HALF - 10, so it ends before
                    // the category column starting at the centre.
                    g.text(font, font.plainSubstrByWidth(name(km), nameW), width / 2 - HALF + 6, y + 5, 0xFFFFFFFF, false);
                    // category column right after the name — but never into the keys column
                    if (!sortByMod)
                        g.text(font, font.plainSubstrByWidth(category(km), Math.max(0, keyX - (width / 2 + 2) - 6)),
                                width / 2 + 2, y + 5, 0xFF8A8A8A, false);
                    g.text(font, keyTxt, keyX, y + 5, 0xFF9FD0FF, false);
                } else {
                    // Category headers span the full row width in amber.
                    g.text(font, font.plainSubstrByWidth(String.valueOf(row), HALF * 2 - 8),
                            width / 2 - HALF + 2, y + 6, 0xFFE0A100, false);
                }
            }
            if (filtered.isEmpty())
                g.centeredText(font, Component.literal("No keybinds match."), width / 2, LIST_TOP + 10, 0xFF808080);
        }
        // Confirm is greyed out whenever the current mode has nothing to save.
        if (confirmBtn != null) confirmBtn.active = ready;
        if (mode == Mode.COMMAND && commandSuggestions != null) {
            int dy = suggestionDy();
            // The dropdown is drawn shifted down by dy while the mouse y is shifted up by dy, so
            // hover highlighting matches what is drawn; mouseClicked uses the same offset.
            g.pose().pushMatrix();
            g.pose().translate(0, dy);
            commandSuggestions.extractRenderState(g, mouseX, mouseY - dy);
            g.pose().popMatrix();
        }
    }

    /**
     * The game keeps running behind this screen.
     */
    @Override public boolean isPauseScreen() { return false; }
}
