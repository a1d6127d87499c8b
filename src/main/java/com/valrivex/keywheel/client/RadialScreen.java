package com.valrivex.keywheel.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.valrivex.keywheel.WheelConfig;
import com.valrivex.keywheel.WheelConfig.Slot;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The wheel itself. Centre is the inner dead zone, the ring is split into N equal
 * arc segments (N = WheelConfig.count()). The slot under the cursor is
 * highlighted and the centre reads its name.
 *
 * Releasing the opening key arms or fires the hovered slot; right-click does the
 * opposite. Left-click enters edit mode: clicking a slot binds it, right-click
 * clears it, and scroll changes the slot count.
 *
 * Pages: scroll the ring outside edit mode to switch between saved sets of binds.
 * The centre shows the active page and its position; in edit mode a bar above the
 * ring holds the page's name, prev/next, add, delete and icon controls.
 */
public class RadialScreen extends Screen {
    /** Inner dead radius in scaled GUI pixels: cursor inside it selects nothing. */
    private static final float INNER_R = 46f;
    /** Outer ring radius in scaled GUI pixels. */
    private static final float OUTER_R = 112f;
    /** Radius halfway between the rims, where slot icons and labels sit. */
    private static final float MID_R = (INNER_R + OUTER_R) / 2f;
    /**
     * Hit-test dead zone, equal to INNER_R so the drawn centre disc and the "selects nothing"
     * area match.
     */
    private static final double DEADZONE = INNER_R;
    private static final double GAP_DEG = 2.2;

    /** Keyboard code of the key that opened the wheel, -1 if it is not a keyboard
     *  key. Releasing it activates the hovered slot. */
    private final int wheelKeyCode;

    private boolean editMode = false;
    private int hovered = -1;
    /** First right-click arms a slot, the second confirms clearing it. */
    private int pendingClear = -1;

    private EditBox nameBox;
    private Button prevBtn;
    private Button nextBtn;
    private Button addBtn;
    private Button delBtn;
    private Button iconBtn;
    private Button manageBtn;
    private boolean suppressRename;

    // == Profiles (edit mode): a shareable named set of pages =========
    private EditBox profileBox;
    private Button profPrevBtn;
    private Button profNextBtn;
    private Button profAddBtn;
    private Button profDelBtn;
    private Button releaseBtn;
    private Button hudBtn;

    /** Share buttons. Copy copies WheelConfig.exportProfileCode() to the clipboard;
     *  Paste imports one as a new profile. Shown in edit mode. */
    private Button copyBtn;
    private Button pasteBtn;
    /** Transient "Copied!" / "Bad code" / "Imported!" / "Profile limit" label, shown on
     *  the Copy or Paste button for ~2 seconds. shareNoteOnPaste picks which button it
     *  replaces; the other button keeps its own label. */
    private String shareNote;
    private boolean shareNoteOnPaste;
    private long shareNoteUntil;

    /** Two-click guard for deleting a profile. */
    private boolean confirmProfileDelete = false;

    /** Opened by the default wheel key. */
    public RadialScreen() {
        this(ModKeys.OPEN_WHEEL);
    }

    /** Opened by the given mapping. A mapping that is not a keyboard key gives -1,
     *  so no key release activates a slot. */
    public RadialScreen(KeyMapping openedBy) {
        super(Component.literal("Keybind Wheel"));
        InputConstants.Key k = openedBy.getKey();
        // Mouse-button mappings give -1, which no key event matches.
        this.wheelKeyCode = k.getType() == InputConstants.Type.KEYBOARD ? k.getValue() : -1;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int row1 = 28, row2 = 50;

        nameBox = new EditBox(this.font, cx - 50, row1, 100, 18, Component.literal("Page name"));
        nameBox.setMaxLength(32);
        // setValue also fires the responder. suppressRename stops syncEditWidgets' own setValue
        // from being saved back as a rename.
        nameBox.setResponder(s -> { if (!suppressRename) WheelConfig.renamePage(s); });
        this.addRenderableWidget(nameBox);

        prevBtn = Button.builder(Component.literal("<"), b -> switchPage(-1))
                .bounds(cx - 68, row1, 16, 18).build();
        nextBtn = Button.builder(Component.literal(">"), b -> switchPage(1))
                .bounds(cx + 52, row1, 16, 18).build();

        addBtn = Button.builder(Component.literal("+ Page"), b -> {
            WheelConfig.addPage();
            syncEditWidgets();
        }).bounds(cx - 81, row2, 52, 18).build();

        delBtn = Button.builder(Component.literal("Delete"), b -> {
            WheelConfig.deletePage();
            syncEditWidgets();
        }).bounds(cx - 27, row2, 52, 18).build();

        iconBtn = Button.builder(Component.literal("Page icon"), b ->
                minecraft.gui.setScreen(new IconPickerScreen(this, WheelConfig::setPageIcon)))
                .bounds(cx + 29, row2, 64, 18).build();

        this.addRenderableWidget(prevBtn);
        this.addRenderableWidget(nextBtn);
        this.addRenderableWidget(addBtn);
        this.addRenderableWidget(delBtn);
        this.addRenderableWidget(iconBtn);

        // Admin only (creative + operator): manage which keybinds are disabled. Sits
        // off the ring, toward the right edge at mid height.
        manageBtn = Button.builder(Component.literal("Disable Keybind"), b ->
                minecraft.gui.setScreen(new DisableManagerScreen(this)))
                .bounds(this.width - 156, this.height / 2 - 12, 146, 20).build();
        this.addRenderableWidget(manageBtn);

        // Profile controls: stacked in the left column at mid height, out of the way
        // of the page bar above the centre and the slot labels on the ring.
        int px = 8;
        int py = this.height / 2 - 30;
        profileBox = new EditBox(this.font, px + 18, py, 90, 18, Component.literal("Profile name"));
        profileBox.setMaxLength(32);
        profileBox.setResponder(s -> { if (!suppressRename) WheelConfig.renameProfile(s); });
        this.addRenderableWidget(profileBox);

        profPrevBtn = Button.builder(Component.literal("<"), b -> switchProfile(-1))
                .bounds(px, py, 16, 18).build();
        profNextBtn = Button.builder(Component.literal(">"), b -> switchProfile(1))
                .bounds(px + 110, py, 16, 18).build();

        profAddBtn = Button.builder(Component.literal("+ Profile"), b -> {
            WheelConfig.addProfile();
            confirmProfileDelete = false;
            syncEditWidgets();
        }).bounds(px, py + 22, 62, 18).build();

        profDelBtn = Button.builder(Component.literal("Delete"), b -> deleteProfileClicked())
                .bounds(px + 64, py + 22, 62, 18).build();

        // Whether releasing the wheel key arms the slot (true) or fires it (false).
        // The label states the mode.
        releaseBtn = Button.builder(Component.literal(""), b -> {
            WheelConfig.setArmOnRelease(!WheelConfig.armOnRelease());
            syncEditWidgets();
        }).bounds(px, py + 52, 126, 18).build();

        // Toggles the HUD setting.
        hudBtn = Button.builder(Component.literal(""), b -> {
            WheelConfig.setShowHud(!WheelConfig.showHud());
            syncEditWidgets();
        }).bounds(px, py + 74, 126, 18).build();
        this.addRenderableWidget(hudBtn);

        // Share row: copy this profile to the clipboard as a code, or paste a
        // code in as a new profile.
        copyBtn = Button.builder(Component.literal(""), b -> copyProfileCode())
                .bounds(px, py + 96, 62, 18).build();
        this.addRenderableWidget(copyBtn);
        pasteBtn = Button.builder(Component.literal(""), b -> pasteProfileCode())
                .bounds(px + 64, py + 96, 62, 18).build();
        this.addRenderableWidget(pasteBtn);

        this.addRenderableWidget(profPrevBtn);
        this.addRenderableWidget(profNextBtn);
        this.addRenderableWidget(profAddBtn);
        this.addRenderableWidget(profDelBtn);
        this.addRenderableWidget(releaseBtn);

        // init runs again when this screen is resized or returned to from a picker. editMode and
        // the other fields survive, so this restores widget visibility and text.
        syncEditWidgets();
    }

    /** True for an operator in creative. Gates the disable-keybind manager. */
    private boolean isAdmin() {
        // All three are required. With no player it is never admin.
        return minecraft.player != null
                && minecraft.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)
                && minecraft.player.isCreative();
    }

    /** Switch the active page and clear any pending clear-arm. */
    private void switchPage(int dir) {
        pendingClear = -1;
        WheelConfig.setActive(WheelConfig.activeIndex() + dir);
        syncEditWidgets();
    }

    /** Two-click clear: first arms the slot, second confirms. Empty slots ignore this. */
    private void rightClickClear(int slot) {
        // An empty slot also drops a clear armed on another slot.
        if (WheelConfig.get(slot) == null) { pendingClear = -1; return; }
        if (pendingClear == slot) {
            WheelConfig.clear(slot);
            pendingClear = -1;
        } else {
            pendingClear = slot;
        }
    }

    // == Sharing ======================================================

    /** Copy the active profile to the clipboard as a Keybind Wheel code. */
    private void copyProfileCode() {
        minecraft.keyboardHandler.setClipboard(WheelConfig.exportProfileCode());
        note("Copied!", false);
    }

    /** Read a code from the clipboard and add it as a new profile. Refuses when the
     *  profile limit is reached, and reports an unreadable code without adding anything. */
    private void pasteProfileCode() {
        // The profile limit is checked before reading the clipboard, so nothing is imported past it.
        if (WheelConfig.profileCount() >= WheelConfig.MAX_PROFILES) { note("Profile limit", true); return; }
        String name = WheelConfig.importProfileCode(minecraft.keyboardHandler.getClipboard());
        // A null name means the code was unreadable and no profile was added.
        if (name == null) { note("Bad code", true); return; }
        // The profile list changed, so any armed delete is dropped.
        confirmProfileDelete = false;
        note("Imported!", true);
    }

    /** Show a short note on the Copy or Paste button for ~2 seconds, then revert. */
    private void note(String text, boolean onPaste) {
        shareNote = text;
        shareNoteOnPaste = onPaste;
        shareNoteUntil = System.currentTimeMillis() + 2000L;
        syncEditWidgets();
    }

    @Override
    public void tick() {
        super.tick();
        // Expire a share-button note, then resync so its label reverts.
        if (shareNote != null && System.currentTimeMillis() >= shareNoteUntil) {
            shareNote = null;
            syncEditWidgets();
        }
    }

    /** Cycle the active profile, then resync the share / HUD button labels. */
    private void switchProfile(int dir) {
        WheelConfig.setActiveProfile(WheelConfig.activeProfileIndex() + dir);
        confirmProfileDelete = false;
        syncEditWidgets();
    }

    /**
     * Delete the active profile. Two-click guard so a stray click cannot wipe a profile's
     * binds: the first click arms it (button reads "Sure?"), the second deletes.
     */
    private void deleteProfileClicked() {
        if (!confirmProfileDelete) {
            confirmProfileDelete = true;
        } else {
            WheelConfig.deleteProfile();
            confirmProfileDelete = false;
        }
        syncEditWidgets();
    }

    /** Show the editing widgets only in edit mode, and keep their text in sync. */
    private void syncEditWidgets() {
        boolean on = editMode;
        for (AbstractWidget w : new AbstractWidget[]{
                nameBox, prevBtn, nextBtn, addBtn, delBtn, iconBtn,
                profileBox, profPrevBtn, profNextBtn, profAddBtn, profDelBtn,
                releaseBtn, hudBtn, copyBtn, pasteBtn}) {
            // Skips widgets not yet built.
            if (w == null) continue;
            w.visible = on;
            w.active = on;
        }
        if (nameBox != null) {
            // Set around setValue so the responder ignores this programmatic update.
            suppressRename = true;
            nameBox.setValue(WheelConfig.pageName());
            suppressRename = false;
            // Delete is disabled on the last page so at least one page always exists.
            delBtn.active = on && WheelConfig.pageCount() > 1;
        }
        if (profileBox != null) {
            suppressRename = true;
            profileBox.setValue(WheelConfig.profileName());
            suppressRename = false;
            // Same rule for profiles: the last profile cannot be deleted.
            profDelBtn.active = on && WheelConfig.profileCount() > 1;
            profDelBtn.setMessage(Component.literal(confirmProfileDelete ? "Sure?" : "Delete"));
            releaseBtn.setMessage(Component.literal(
                    WheelConfig.armOnRelease() ? "On release: Arm" : "On release: Fire"));
            hudBtn.setMessage(Component.literal(WheelConfig.showHud() ? "HUD: On" : "HUD: Off"));
            // Share buttons. A live note replaces whichever button it targets for two
            // seconds; otherwise each shows its own label.
            boolean noted = shareNote != null && System.currentTimeMillis() < shareNoteUntil;
            copyBtn.setMessage(Component.literal((noted && !shareNoteOnPaste) ? shareNote : "Copy code"));
            pasteBtn.setMessage(Component.literal((noted && shareNoteOnPaste) ? shareNote : "Paste code"));
        }
        if (manageBtn != null) {
            // Admin only.
            boolean show = on && isAdmin();
            manageBtn.visible = show;
            manageBtn.active = show;
        }
    }

    /** Empty override: we draw our own dim overlay in extractRenderState(), so skip
     *  the default background. */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    }

    /** Keep the game visible and running while the wheel is open: never pause SP. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private double segment() {
        // Divides by count(), so this relies on the slot count being at least 1.
        return 360.0 / WheelConfig.count();
    }

    /** Slot under (mx,my), -1 in the dead zone. The slot's centre angle is
     *  -90 + i*segment, so offset by half a segment to snap an angle to nearest centre. */
    private int slotAt(double mx, double my) {
        double dx = mx - this.width / 2.0;
        double dy = my - this.height / 2.0;
        if (Math.hypot(dx, dy) < DEADZONE) return -1;
        double deg = Math.toDegrees(Math.atan2(dy, dx));
        // Example with 8 slots (segment 45): straight right is atan2 0 deg, so (0+90)/45 = 2 gives
        // slot 2. Straight up is -90 deg, giving slot 0. At -135 deg, (-45)/45 = -1, which
        // floorMod wraps to slot 7. Screen y grows downward, so indices run clockwise from the
        // top.
        return Math.floorMod((int) Math.round((deg + 90.0) / segment()), WheelConfig.count());
    }

    /** Geometric centre of slot i's arc, at the middle of the ring band, where its
     *  icon and label sit. */
    private double[] slotCenter(int i) {
        // Same angle convention as slotAt (slot 0 at the top, clockwise), so icons sit on the arcs
        // they select.
        double rad = Math.toRadians(-90.0 + i * segment());
        return new double[]{this.width / 2.0 + MID_R * Math.cos(rad),
                this.height / 2.0 + MID_R * Math.sin(rad)};
    }

    /** Releasing the wheel key outside edit mode arms or fires the slot under the
     *  cursor, as the release setting says, and closes the wheel. If the cursor is
     *  in the dead zone nothing is chosen. In edit mode the release is ignored. */
    @Override
    public boolean keyReleased(KeyEvent ev) {
        int keyCode = ev.key();
        // Outside edit mode the wheel key's release is consumed here and never reaches super.
        if (!editMode && keyCode == wheelKeyCode) {
            // hovered of -1 means the dead zone. Then s is null and activate only closes the
            // wheel, which matches the "cancel" shown in the centre.
            Slot s = hovered >= 0 ? WheelConfig.get(hovered) : null;
            activate(s, WheelConfig.armOnRelease());
            return true;
        }
        return super.keyReleased(ev);
    }

    /** Fire a slot now, or arm it. Empty slots do nothing and disabled binds are not
     *  fired. Closes the wheel either way. {@code shown} carries the label for the
     *  armed name; null when the slot is empty. */
    private void activate(Slot s, boolean arm) {
        String shown = s != null ? LabelWrap.flat(display(s)) : null;
        // The screen closes before the slot runs, so whatever it triggers happens with the wheel
        // already gone. The label is taken first.
        minecraft.gui.setScreen(null);
        if (s == null) return;
        // Arming comes before the disabled check, so a disabled bind can still be armed; only
        // immediate firing skips it.
        if (arm) {
            ArmedSlot.arm(s, shown);
        } else if (s.isCommand()) {
            CommandRunner.run(s.command);
        } else if (!DisabledKeybindsClient.isDisabled(s.keybind)) {
            KeyMapping target = KeyTrigger.find(s.keybind);
            if (target != null) KeyTrigger.fire(target);
        }
    }


    @Override
    public boolean mouseClicked(MouseButtonEvent ev, boolean dbl) {
        double mx = ev.x();
        double my = ev.y();
        int button = ev.button();
        // Let Minecraft dispatch clicks to widgets first. In view mode none are
        // active, so clicks fall through to the wheel below.
        if (editMode && super.mouseClicked(ev, dbl)) return true;
        if (button == 0) {
            // The first left-click only enters edit mode; it never binds a slot.
            if (!editMode) { editMode = true; syncEditWidgets(); return true; }
            int slot = slotAt(mx, my);
            if (slot >= 0) { this.minecraft.gui.setScreen(new KeybindPickerScreen(this, slot)); return true; }
        } else if (button == 1 && !editMode) {
            // View mode: right-click arms / fires the slot under the cursor. Empty slots
            // do nothing. WITH release-to-fire the click ARMS; WITHOUT it (release-to-arm)
            // the click FIRES immediately, the inverse, so one setting governs both
            // releasing the wheel key and clicking.
            int slot = slotAt(mx, my);
            Slot s = slot >= 0 ? WheelConfig.get(slot) : null;
            if (s != null) {
                // Inverse of the release setting, so click and release always do different things.
                activate(s, !WheelConfig.armOnRelease());
                return true;
            }
        } else if (button == 1 && editMode) {
            // Edit mode: arm / confirm clearing the slot under the cursor.
            int slot = slotAt(mx, my);
            if (slot >= 0) { rightClickClear(slot); return true; }
        }
        return super.mouseClicked(ev, dbl);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Any scroll cancels a pending clear, since the slot under it may change.
        pendingClear = -1;
        // signum makes any scroll amount one step. Pure horizontal scroll (dy 0) is passed on
        // unhandled.
        int dir = (int) Math.signum(dy);
        if (dir == 0) return super.mouseScrolled(mx, my, dx, dy);
        if (editMode) {
            WheelConfig.setCount(WheelConfig.count() + dir);
        } else {
            WheelConfig.setActive(WheelConfig.activeIndex() + dir);
        }
        return true; // consumed
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The translucent dim overlay that replaces the default background skipped in
        // extractBackground.
        g.fill(0, 0, this.width, this.height, 0x88060810);

        // hovered is refreshed only here, each frame. keyReleased and the ring colours read the
        // value from the last rendered frame.
        hovered = slotAt(mouseX, mouseY);
        // Moving the cursor off the armed slot cancels a pending clear, so a later right-click
        // elsewhere cannot clear it.
        if (pendingClear >= 0 && hovered != pendingClear) pendingClear = -1;

        float cx = this.width / 2f, cy = this.height / 2f;
        int count = WheelConfig.count();
        double seg = segment();

        drawRing(g, cx, cy, count, seg);

        // Too little arc per slot at the middle radius for a legible label? Then
        // render each slot radially instead: the icon near the inner rim and its
        // name along the spoke.
        boolean radial = (2 * Math.PI * MID_R / count) < 52.0;

        for (int i = 0; i < count; i++) {
            double theta = -90.0 + i * seg;
            double[] c = slotCenter(i);
            int sx = (int) c[0], sy = (int) c[1];
            Slot s = WheelConfig.get(i);
            boolean on = i == hovered;
            int color = on ? 0xFFFFFFFF : (s != null ? 0xFFE0E0E0 : 0xFF7C7C7C);

            if (!radial) {
                // Normal layout: icon at the slot centre, label wrapped into centred
                // lines below it (or around the centre when there is no icon).
                boolean hasIcon = drawIcon(g, s == null ? null : s.icon, sx - 8, sy - 15);
                List<String> lines = LabelWrap.wrap(labelText(i), 66,
                        hasIcon ? 2 : 3, t -> this.font.width(t));
                // Without an icon the lines are centred on sy. For 3 lines, ly = sy - 13, giving
                // rows at sy-13, sy-4 and sy+5. With an icon, the 16 px icon ends at sy+1 and text
                // starts at sy+3.
                int ly = hasIcon ? sy + 3 : sy - 4 - (lines.size() - 1) * 9 / 2;
                for (int li = 0; li < lines.size(); li++)
                    g.centeredText(this.font, lines.get(li), sx, ly + li * 9, color);
            } else {
                // Radial layout: icon near the inner rim, name along the spoke further
                // out toward the outer rim.
                double rad = Math.toRadians(theta);
                // Icon radius 58 sits just outside the 46 px inner rim, clear of the label at 95.
                int ix = (int) (cx + 58.0 * Math.cos(rad));
                int iy = (int) (cy + 58.0 * Math.sin(rad));
                drawIcon(g, s == null ? null : s.icon, ix - 8, iy - 8);
                // 2 * pi * 95 is the circumference at the 95 px label radius passed to
                // drawRadialLabel below; keep the two in step. It allows at most 2 lines and at
                // least 1. At 12 slots, 49.7 px per slot / 9 gives 5, capped to 2 lines. At 34
                // slots, 17.6 / 9 truncates to 1.
                int maxL = Math.max(1, Math.min(2, (int) (2 * Math.PI * 95.0 / count / 9.0))); // arc at the label radius
                List<String> lines = LabelWrap.wrap(labelText(i), 48, maxL, t -> this.font.width(t));
                for (int li = 0; li < lines.size(); li++)
                    drawRadialLabel(g, lines.get(li), cx, cy, theta, 95.0F, color,
                            -4 + li * 9 - (lines.size() - 1) * 9 / 2);
            }
        }

        // Widgets drawn after the ring so they sit over it.
        for (Renderable r : this.renderables) r.extractRenderState(g, mouseX, mouseY, partialTick);

        // Page identity at the centre.
        drawIcon(g, WheelConfig.pageIcon(), (int) cx - 8, (int) cy - 30);
        if (editMode) {
            String tag = "Page " + (WheelConfig.activeIndex() + 1) + "/" + WheelConfig.pageCount();
            g.centeredText(this.font, Component.literal(tag).withStyle(ChatFormatting.AQUA),
                    (int) cx, (int) cy - 14, 0xFFFFFFFF);
            g.centeredText(this.font,
                    Component.literal(pendingClear >= 0 ? "R-click again" : "EDIT")
                            .withStyle(pendingClear >= 0 ? ChatFormatting.RED : ChatFormatting.YELLOW),
                    (int) cx, (int) cy - 2, 0xFFFFFFFF);
            g.centeredText(this.font, Component.literal(count + " slots")
                    .withStyle(ChatFormatting.GRAY), (int) cx, (int) cy + 10, 0xFFFFFFFF);
        } else {
            Slot s = hovered >= 0 ? WheelConfig.get(hovered) : null;
            // Flatten any line breaks: a command / label can contain "\n", and a
            // centredText draw would paint it as a literal gap in the centre.
            Component center = s != null
                    ? Component.literal(LabelWrap.flat(display(s))).withStyle(ChatFormatting.GOLD)
                    : Component.literal(hovered >= 0 ? "empty" : "cancel")
                    .withStyle(ChatFormatting.GRAY);
            // Moves the name up when the page tag line is drawn below it.
            int cyText = WheelConfig.pageCount() > 1 ? (int) cy - 6 : (int) cy - 4;
            g.centeredText(this.font, center, (int) cx, cyText, 0xFFFFFFFF);
            if (WheelConfig.pageCount() > 1) {
                String tag = (WheelConfig.activeIndex() + 1) + "/" + WheelConfig.pageCount()
                        + " " + WheelConfig.pageName();
                // Truncated to 78 px so the tag stays inside the 92 px centre disc.
                g.centeredText(this.font, this.font.plainSubstrByWidth(tag, 78), (int) cx, (int) cy + 6, 0xFF66D9E8);
            }
        }

        // Profile selector in the left column: "Profile 1/3" doubles as the
        // prev/next arrows' label, with the name box below.
        if (editMode) {
            g.text(this.font, Component.literal(
                    "Profile " + (WheelConfig.activeProfileIndex() + 1) + "/" + WheelConfig.profileCount())
                    .withStyle(ChatFormatting.AQUA), 8, this.height / 2 - 41, 0xFFFFFFFF);
        } else {
            // Outside edit mode only the profile name and the armed slot are worth
            // showing.
            String info = "";
            if (WheelConfig.profileCount() > 1) info = "Profile: " + WheelConfig.profileName();
            if (ArmedSlot.isArmed()) {
                if (!info.isEmpty()) info += "    ";
                info += "Armed: " + ArmedSlot.display();
            }
            if (!info.isEmpty()) {
                g.centeredText(this.font, Component.literal(info).withStyle(ChatFormatting.GOLD),
                        (int) cx, this.height - 30, 0xFFFFFFFF);
            }
        }

        g.centeredText(this.font,
                Component.literal(editMode
                        ? "Esc to finish  -  click a slot to bind/icon  -  right-click clears  -  scroll = slots"
                        : WheelConfig.armOnRelease()
                        ? "Left-click to edit  -  scroll to switch pages  -  release arms, right-click fires now"
                        : "Left-click to edit  -  scroll to switch pages  -  right-click a slot to arm it")
                        .withStyle(ChatFormatting.DARK_GRAY),
                (int) cx, this.height - 18, 0xFFFFFFFF);
    }

    /**
     * Draw the ring as a centre dead-zone plus one filled arc per slot, separated by
     * small angular gaps, centred on (cx, cy).
     */
    private void drawRing(GuiGraphicsExtractor g, float cx, float cy, int count, double seg) {
        int icx = (int) cx, icy = (int) cy, ir = (int) INNER_R;
        // Fills the centre disc one row at a time. At ir 46, the dy = 0 row is 92 px wide and the
        // dy = +-46 rows have zero width.
        for (int dy = -ir; dy <= ir; dy++) {
            int half = (int) Math.sqrt(ir * ir - dy * dy);
            g.fill(icx - half, icy + dy, icx + half, icy + dy + 1, 0xE6151A24);
        }

        // The gap is capped at 18% of a segment so narrow slots keep most of their arc. At 8 slots
        // (45 deg) the gap is 2.2; at 100 slots (3.6 deg) it is 0.648.
        double gap = Math.min(GAP_DEG, seg * 0.18);
        // The ring is 360 one-degree bars, each 4 px thick. At OUTER_R one degree spans about 1.95
        // px, so neighbouring bars overlap and leave no holes.
        for (int d = 0; d < 360; d++) {
            double theta = d; // screen angle
            // Same snapping as slotAt, so the highlighted arc is exactly the slot a click hits.
            int slot = Math.floorMod((int) Math.round((theta + 90.0) / seg), count);
            double centerAng = -90.0 + slot * seg;
            // Angular distance from this degree to its slot centre, folded into 0..180 so
            // wrap-around at 360 is handled.
            double dc = ((theta - centerAng) % 360.0 + 360.0) % 360.0;
            if (dc > 180.0) dc = 360.0 - dc;
            // A degree is in the gap when it lies within `gap` of the slot boundary, which is half
            // a segment from the centre. At 8 slots (half-segment 22.5, gap 2.2), degrees 21 and
            // 22 from a centre are gap.
            boolean inGap = (seg / 2.0) - dc < gap;

            boolean on = slot == hovered;
            // Colour priority: the gap beats pending-clear red, which beats hover green, which
            // beats bound, which beats empty.
            int col = inGap ? 0xE6151A24
                    : slot == pendingClear ? 0xF2B83A3A
                    : on ? 0xF24CCB6E
                    : WheelConfig.get(slot) != null ? 0xE63A4658 : 0xC2222A38;

            // Push/pop keeps each bar's translate and rotate from leaking into the next bar or the
            // labels.
            g.pose().pushMatrix();
            g.pose().translate(cx, cy);
            g.pose().rotate((float) Math.toRadians(theta));
            g.fill((int) INNER_R, -2, (int) OUTER_R, 2, col);
            // Short bright marker at the inner rim for the hovered slot.
            if (on && !inGap) g.fill((int) INNER_R, -3, (int) (INNER_R + 8), 3, 0xFFC8FFD8);
            // Marker at the outer rim for the slot matching the armed bind.
            if (!inGap && ArmedSlot.matches(WheelConfig.get(slot))) g.fill((int) (OUTER_R - 5), -2, (int) OUTER_R, 2, 0xFFE0A100);
            g.pose().popMatrix();
        }
    }

    /**
     * Draw one already-wrapped line of a slot label along its spoke, at angle
     * thetaDeg around (cx, cy), centred at radius r and shifted by dy across the
     * spoke so a multi-line label's lines stack parallel to each other. Text on the
     * left half is flipped 180 degrees to stay legible.
     */
    private void drawRadialLabel(GuiGraphicsExtractor g, String text, float cx, float cy,
                                 double thetaDeg, float r, int color, int dy) {
        int w = this.font.width(text);
        // Flip the text on the left half so it never reads upside-down.
        double norm = ((thetaDeg % 360) + 360) % 360;
        float rot = (float) ((norm > 90.0 && norm < 270.0) ? thetaDeg + 180.0 : thetaDeg);

        double rad = Math.toRadians(thetaDeg);
        float px = cx + (float) (r * Math.cos(rad));
        float py = cy + (float) (r * Math.sin(rad));

        g.pose().pushMatrix();
        g.pose().translate(px, py);
        g.pose().rotate((float) Math.toRadians(rot));
        // -w/2 centres the line on the spoke point; dy shifts it across the spoke to stack lines.
        g.text(this.font, text, -w / 2, dy, color, false);
        g.pose().popMatrix();
    }

    /**
     * Draw the item named by id at (x, y). Returns false, drawing nothing, when no
     * icon is set or the id is not a known item.
     */
    private boolean drawIcon(GuiGraphicsExtractor g, String id, int x, int y) {
        if (id == null || id.isBlank()) return false;
        // tryParse yields null for a malformed id instead of throwing.
        Identifier rl = Identifier.tryParse(id);
        if (rl == null) return false;
        Item item = BuiltInRegistries.ITEM.get(rl).map(Holder::value).orElse(null);
        // Unknown / not-an-item ids (gone mod, typo) get no icon.
        if (item == null) return false;
        ItemStack stack = new ItemStack(item);
        // An item such as air gives an empty stack, which would draw nothing.
        if (stack.isEmpty()) return false;
        g.item(stack, x, y);
        return true;
    }

    /** Label text for slot i. Empty for a blank slot. */
    private String labelText(int i) {
        Slot s = WheelConfig.get(i);
        return s == null ? "" : display(s);
    }

    private String display(Slot s) {
        // Display precedence: custom label, then command text, then the key mapping's translated
        // name, then the raw keybind id if no mapping matches.
        if (s.label != null && !s.label.isBlank()) return s.label;
        if (s.isCommand()) return s.command;
        KeyMapping km = KeyTrigger.find(s.keybind);
        return km != null ? Component.translatable(km.getName()).getString() : s.keybind;
    }
}
