package com.valrivex.keywheel.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.valrivex.keywheel.WheelConfig;

import java.lang.reflect.Field;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.ClientInput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

/**
 * Client-side game-tick hooks owned by the wheel mod.
 *
 * <p>Keeps the player able to move while the wheel is open: the movement keys
 * are read straight from the keyboard and written into the player's inputs for
 * as long as the wheel screen is shown.
 */
@EventBusSubscriber(modid = "keywheel", value = Dist.CLIENT)
public final class ClientTick {

    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private ClientTick() {}

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Only acts while the wheel screen is shown; at any other time the event's input is left
        // exactly as the game built it.
        if (!(mc.gui.screen() instanceof RadialScreen)) return;

        Window window = mc.getWindow();
        Options o = mc.options;
        // Only keyboard-bound movement keys count here; a movement key bound to a mouse button
        // reads as not held while the wheel is open.
        boolean fwd = down(window, o.keyUp);
        boolean back = down(window, o.keyDown);
        boolean left = down(window, o.keyLeft);
        boolean right = down(window, o.keyRight);
        boolean jump = down(window, o.keyJump);
        boolean sneak = down(window, o.keyShift);
        boolean sprint = down(window, o.keySprint);

        ClientInput in = event.getInput();

        // Drive the key-press booleans so movement keeps working...
        in.keyPresses = new Input(fwd, back, left, right, jump, sneak, sprint);

        // ...and the analog moveVector to match them. The field is private, so
        // it is written via reflection; if that fails the vector is left as is.
        Vec2 v = new Vec2(impulse(left, right), impulse(fwd, back)).normalized();
        if (MOVE_VECTOR_FIELD != null) {
            try { MOVE_VECTOR_FIELD.set(in, v); } catch (Exception ignored) {}
        }
    }

    private static final Field MOVE_VECTOR_FIELD;

    static {
        Field f = null;
        try {
            // Looked up by name once. If it can't be found or opened, the field stays null and
            // only keyPresses is driven.
            f = ClientInput.class.getDeclaredField("moveVector");
            f.setAccessible(true);
        } catch (Exception ignored) {}
        MOVE_VECTOR_FIELD = f;
    }

    /** True if {@code km}'s physical key is currently held (keyboard only). */
    private static boolean down(Window window, KeyMapping km) {
        InputConstants.Key key = km.getKey();
        return key.getType() == InputConstants.Type.KEYBOARD
                && key.getValue() != InputConstants.UNKNOWN.getValue()
                && InputConstants.isKeyDown(key.getValue());
    }

    /**
     * Holding both opposite keys, or neither, cancels to 0.
     */
    private static float impulse(boolean pos, boolean neg) {
        if (pos == neg) return 0f;
        return pos ? 1f : -1f;
    }

    @SubscribeEvent
    public static void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Release a pending tap first, then re-assert the server-disabled
        // bindings.
        KeyTrigger.releasePending();
        DisabledKeybindsClient.reassert();
        // Runs before the screen and world check below, so a held fire key is still released when
        // a screen opens or the player leaves.
        ArmedSlot.tick(mc);

        // Cycle wheel profiles while in a world with no screen open.
        if (mc.gui.screen() == null && mc.player != null) {
            boolean next = false;
            while (ModKeys.NEXT_PROFILE.consumeClick()) next = true;
            // Any number of clicks in one tick advances the profile only once.
            if (next) {
                WheelConfig.setActiveProfile(WheelConfig.activeProfileIndex() + 1);
                // Reads the index back after setting it, so the message shows the profile that
                // actually became active.
                mc.player.sendOverlayMessage(Component.literal("Wheel profile: ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(WheelConfig.profileName() + "  ("
                                + (WheelConfig.activeProfileIndex() + 1) + "/" + WheelConfig.profileCount() + ")")
                                .withStyle(ChatFormatting.AQUA)));
            }
        }

        // Everything below opens a screen, so it needs a world and no screen already open.
        if (mc.gui.screen() != null || mc.player == null) return;

        // A command slot requested a ... draft: open chat prefilled with it.
        if (CommandRunner.openDraft()) return;

        // One-key dispatch: a bound page key opens its page straight onto the wheel;
        // the open-wheel key opens the active page.
        boolean openActive = false;
        while (ModKeys.OPEN_WHEEL.consumeClick()) openActive = true;
        // The open-wheel key wins. Page-key clicks are not consumed on a tick where it was
        // pressed.
        if (!openActive) {
            for (int p = 0; p < ModKeys.PAGE_KEYS.length; p++) {
                boolean hit = false;
                while (ModKeys.PAGE_KEYS[p].consumeClick()) hit = true;
                if (hit) {
                    // A page key past the last page still opens the wheel, on whichever page is
                    // already active. Only the first page key hit is handled; later ones stay
                    // queued.
                    if (p < WheelConfig.pageCount()) WheelConfig.setActive(p);
                    mc.gui.setScreen(new RadialScreen(ModKeys.PAGE_KEYS[p]));
                    return;
                }
            }
            return;
        }
        NamelessPage.offer();
        mc.gui.setScreen(new RadialScreen());
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drop any in-effect disables on disconnect and restore the saved bindings.
        DisabledKeybindsClient.clear();
    }
}
