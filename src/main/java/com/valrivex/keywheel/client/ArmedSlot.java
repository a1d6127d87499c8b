package com.valrivex.keywheel.client;

import com.valrivex.keywheel.WheelConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * The "armed slot": a wheel slot the player stashed for one-key firing. Only
 * one is armed at a time. This class records what's armed, tells the player
 * about it, and routes the fire key. Keybind slots are pressed through
 * {@link KeyTrigger}.
 *
 * <p>A command is fired through {@link CommandRunner} instead, which can also
 * open {@code ...} drafts.
 */
public final class ArmedSlot {
    private ArmedSlot() {}

    // Keybind name of the armed keybind slot, or null when nothing keybind-armed.
    private static String keybind;
    // The command string for a command slot (run by CommandRunner), or
    // null when nothing command-armed. Mutually exclusive with keybind.
    private static String command;
    // Human label shown for the armed slot.
    private static String display;

    // True while the fire key is held after pressing a keybind, so the held
    // key can be released once the fire key goes up.
    private static boolean firing;

    public static boolean isArmed() {
        return keybind != null || command != null;
    }

    public static String display() { return display; }

    /** Is {@code s} the currently-armed slot? */
    public static boolean matches(WheelConfig.Slot s) {
        if (s == null || !isArmed()) return false;
        // A command slot only matches an armed command, so a keybind slot whose name equals the
        // command text never matches.
        if (s.isCommand()) return command != null && command.equals(s.command);
        return keybind != null && keybind.equals(s.keybind);
    }

    /** Arm a slot. */
    public static void arm(WheelConfig.Slot s, String shownAs) {
        if (s == null) return;
        if (s.isCommand()) {
            // Clearing the other field keeps keybind and command mutually exclusive, which
            // isArmed, matches and tick rely on.
            command = s.command;
            keybind = null;
        } else {
            keybind = s.keybind;
            command = null;
        }
        display = shownAs;
        tell(Component.literal("Armed: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(shownAs).withStyle(ChatFormatting.GOLD))
                .append(Component.literal(ModKeys.FIRE_ARMED.isUnbound()
                        ? "  (bind \"Fire Armed Slot\" in Controls to use it)"
                        : "  (press " + ModKeys.FIRE_ARMED.getTranslatedKeyMessage().getString() + " to use it)")
                        .withStyle(ChatFormatting.GRAY)));
    }

    /** Drive the fire key: one-shot presses and press-and-hold gating. */
    public static void tick(Minecraft mc) {
        // While held, the method always returns here, so no second fire can start until the first
        // is released.
        if (firing) {
            // Drain any queued clicks so a re-press doesn't queue another fire.
            while (ModKeys.FIRE_ARMED.consumeClick()) {}
            // Stop holding when the key is up, a screen opened, or we left a
            // world.
            if (!ModKeys.FIRE_ARMED.isDown() || mc.gui.screen() != null || mc.player == null) {
                firing = false;
                KeyTrigger.releaseHeld();
            }
            return;
        }

        // Clicks are not consumed while a screen is open or outside a world.
        if (mc.gui.screen() != null || mc.player == null) return;
        boolean pressed = false;
        while (ModKeys.FIRE_ARMED.consumeClick()) pressed = true;
        if (!pressed) return;
        if (!isArmed()) {
            tell(Component.literal("Nothing armed yet. Right-click a slot on the wheel to arm it.")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }

        if (command != null) {
            // Commands have no hold; CommandRunner also handles ... drafts.
            CommandRunner.run(command);
            return;
        }

        // A slot whose keybind the server disabled can't be triggered — drop
        // the press so nothing happens.
        if (DisabledKeybindsClient.isDisabled(keybind)) return;

        // Keybind slot: press it through KeyTrigger and hold it until the fire
        // key is released (handled at the top of this method).
        KeyMapping target = KeyTrigger.find(keybind);
        // An unknown keybind name does nothing, and firing stays false, so no release is
        // attempted.
        if (target == null) return;
        KeyTrigger.press(target, true);
        // Set only after an actual press, so releaseHeld runs only for a key this class pressed.
        firing = true;
    }

    private static void tell(Component c) {
        Minecraft mc = Minecraft.getInstance();
        // Messages are dropped when there is no player.
        if (mc.player != null) mc.player.sendOverlayMessage(c);
    }
}
