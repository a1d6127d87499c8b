package com.valrivex.keywheel.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.valrivex.keywheel.WheelConfig;
import com.valrivex.keywheel.mixin.KeyboardHandlerInvoker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.neoforged.neoforge.client.settings.KeyModifier;

/**
 * Triggers a registered {@link KeyMapping}. In compatibility mode the press is delivered as a
 * key event through {@code KeyboardHandler.keyPress} (via {@link KeyboardHandlerInvoker}), so
 * other key listeners observe it.
 *
 * <p>For the event, the mapping's binding is temporarily replaced by an unmodified key (its own
 * key if no other mapping uses it, otherwise a free key code), the key mapping table is rebuilt,
 * and the press is injected. The matching release and the restore of the original binding happen
 * in {@link #flushEvent}, driven by {@link #releasePending}, {@link #releaseHeld} or the next press.
 * Otherwise the mapping is simply set down and its click count bumped.
 */
public final class KeyTrigger {

    private static Field clickCountField;

    /** Key we held down in the non-compat fallback. */
    private static KeyMapping pendingDownRelease;
    /** Compat: target whose binding we swapped, awaiting the matching release. */
    private static KeyMapping eventTarget;
    private static InputConstants.Key eventOriginalKey;
    private static KeyModifier eventOriginalModifier;
    private static int eventCode;
    private static int eventMods;
    /** The current press should stay down during gameplay. */
    private static boolean held;

    private KeyTrigger() {}

    /** Find a registered mapping by its name (null = none). */
    public static KeyMapping find(String name) {
        if (name == null) return null;
        for (KeyMapping km : Minecraft.getInstance().options.keyMappings) {
            if (km.getName().equals(name)) return km;
        }
        return null;
    }

    /** One-shot press without holding. */
    public static void fire(KeyMapping target) {
        press(target, false);
    }

    /**
     * Activate {@code target}.
     *
     * @param hold when true, keep the key down while in gameplay until {@link #releaseHeld},
     *             another press, or {@link #releasePending} with a screen open or no player.
     */
    public static void press(KeyMapping target, boolean hold) {
        if (target == null) return;
        // Any earlier press, swap or held key is ended first, so at most one press is ever
        // pending.
        releaseNow();
        // This is set before either path so releasePending honours holding for both the event and
        // the fallback.
        held = hold;
        // The plain setDown path runs when compat mode is off or the event could not be emitted.
        if (WheelConfig.compatKeyEvents() && emitKeyEvent(target)) return;
        target.setDown(true);
        bumpClickCount(target);
        pendingDownRelease = target;
    }

    /** Try to emit a real key press event; returns false if it couldn't be set up. */
    private static boolean emitKeyEvent(KeyMapping target) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getWindow() == null) return false;
        // Any earlier swap is undone before the binding is read, so the temporary key is never
        // recorded as the original.
        flushEvent(); // never leave a stale swap
        InputConstants.Key key = target.getKey();
        KeyModifier modifier = target.getKeyModifier();
        switch (key.getType()) {
            // Mouse bindings are not emitted as key events and use the setDown fallback.
            case MOUSE -> {
                return false;
            }
            default -> {}
        }

        long window = mc.getWindow().handle();
        boolean real = ownsRealKey(target, key);
        int code = real ? key.getValue() : freeKeysym();
        // Modifiers are sent only with the mapping's own key. A free code is bound with no
        // modifier, so it needs none.
        int mods = real ? sdlMods(modifier) : 0;

        InputConstants.Key pressKey = real
                ? key
                : InputConstants.Type.KEYBOARD.getOrCreate(code);
        // The binding is made unmodified and the mapping table rebuilt so the injected code
        // resolves to this target.
        target.setKeyModifierAndCode(KeyModifier.NONE, pressKey);
        KeyMapping.resetMapping();
        try {
            ((KeyboardHandlerInvoker) mc.keyboardHandler).keywheel$keyPress(
                    window, 1, new KeyEvent(code, 0, mods));
        } catch (Throwable t) {
            // The original binding is restored before returning false, so the fallback acts on the
            // real binding.
            target.setKeyModifierAndCode(modifier, key);
            KeyMapping.resetMapping();
            return false;
        }
        // State is recorded only after the press was sent, so flushEvent sends a release only for
        // a press that happened.
        eventTarget = target;
        eventOriginalKey = key;
        eventOriginalModifier = modifier;
        eventCode = code;
        eventMods = mods;
        return true;
    }

    /**
     * True if {@code key} is a bound keyboard key with a non-negative code other than 41, 58 and 60
     * that no other mapping is bound to.
     */
    private static boolean ownsRealKey(KeyMapping target, InputConstants.Key key) {
        if (key.getType() != InputConstants.Type.KEYBOARD) return false;
        int v = key.getValue();
        if (v == InputConstants.UNKNOWN.getValue() || v < 0) return false; // unbound
        // These codes always take the free-code path instead of the mapping's own key.
        if (v == 41 || v == 58 || v == 60) return false;
        for (KeyMapping km : Minecraft.getInstance().options.keyMappings) {
            if (km == target) continue;
            // A shared key would route the injected press to the other mapping too, so a free code
            // is used instead.
            if (key.equals(km.getKey())) return false; // another mapping binds this key
        }
        return true;
    }

    /** SDL modifier bitmask for the synthetic event. */
    private static int sdlMods(KeyModifier m) {
        if (m == null) return 0;
        return switch (m) {
            case CONTROL -> 192;
            case SHIFT -> 3;
            case ALT -> 768;
            default -> 0;
        };
    }

    /**
     * Releases the pending press, unless it is held while in gameplay (no screen open and a
     * player present).
     */
    public static void releasePending() {
        Minecraft mc = Minecraft.getInstance();
        // A held press survives this call only while no screen is open and a player exists.
        if (held && mc.gui.screen() == null && mc.player != null) return; // keep holding in-gameplay
        releaseNow();
    }

    /** Immediately release any held key. */
    public static void releaseHeld() {
        releaseNow();
    }

    private static void releaseNow() {
        held = false;
        flushEvent();
        if (pendingDownRelease != null) {
            pendingDownRelease.setDown(false);
            pendingDownRelease = null;
        }
    }

    /** Send the key release and restore the original binding. */
    private static void flushEvent() {
        if (eventTarget == null) return;
        Minecraft mc = Minecraft.getInstance();
        // The release is attempted first. The finally block restores the binding even if sending
        // throws or there is no window.
        try {
            if (mc.getWindow() != null) {
                ((KeyboardHandlerInvoker) mc.keyboardHandler).keywheel$keyPress(
                        mc.getWindow().handle(), 0,
                        new KeyEvent(eventCode, 0, eventMods));
            }
        } catch (Throwable ignored) {
            // restoration in finally
        } finally {
            // A null recorded modifier is restored as NONE.
            if (eventOriginalKey != null) {
                eventTarget.setKeyModifierAndCode(
                        eventOriginalModifier != null ? eventOriginalModifier : KeyModifier.NONE,
                        eventOriginalKey);
                KeyMapping.resetMapping();
            }
            // The mapping is forced up even if the release event never arrived.
            eventTarget.setDown(false);
            eventTarget = null;
            eventOriginalKey = null;
            eventOriginalModifier = null;
            eventMods = 0;
        }
    }

    /**
     * First key code in 501–511 not bound by any keyboard mapping; 511 if all are taken.
     */
    private static int freeKeysym() {
        Set<Integer> used = new HashSet<>();
        for (KeyMapping km : Minecraft.getInstance().options.keyMappings) {
            InputConstants.Key k = km.getKey();
            if (k.getType() == InputConstants.Type.KEYBOARD) used.add(k.getValue());
        }
        for (int code = 501; code <= 511; code++) {
            if (!used.contains(code)) return code;
        }
        // When 501–511 are all bound, 511 is returned even though another mapping uses it.
        return 511;
    }

    private static void bumpClickCount(KeyMapping target) {
        Field f = clickCountField();
        if (f == null) return;
        try {
            f.setInt(target, f.getInt(target) + 1);
        } catch (IllegalAccessException ignored) {
        }
    }

    /** The click counter field, falling back to the first non-static int field. */
    private static Field clickCountField() {
        // The lookup runs once. If no field matches, the result stays null and is retried on the
        // next call.
        if (clickCountField == null) {
            try {
                Field f = KeyMapping.class.getDeclaredField("clickCount");
                f.setAccessible(true);
                clickCountField = f;
            } catch (NoSuchFieldException e) {
                // The fallback takes the first non-static int field in declaration order.
                for (Field f : KeyMapping.class.getDeclaredFields()) {
                    if (f.getType() == int.class && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        clickCountField = f;
                        break;
                    }
                }
            }
        }
        return clickCountField;
    }
}
