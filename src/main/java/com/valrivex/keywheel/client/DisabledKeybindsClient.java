package com.valrivex.keywheel.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.valrivex.keywheel.WheelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Client-side application of the server's disabled keybind set. While a keybind
 * is disabled its {@link KeyMapping} is bound to {@link InputConstants#UNKNOWN},
 * so the game won't fire it.
 *
 * <p>The bindings the user had are remembered so they can be restored when the
 * server unlocks a keybind or on disconnect. The set is re-asserted every client
 * tick so a binding changed back in the meantime is unbound again.
 */
public final class DisabledKeybindsClient {
    private DisabledKeybindsClient() {}

    /**
     * Always replaced whole by an immutable set and never changed in place, so all() can hand it
     * out directly.
     */
    private static volatile Set<String> disabled = Set.of();
    /** Bindings saved at disable time, restored when re-enabled. */
    private static final Map<String, InputConstants.Key> saved = new HashMap<>();

    public static boolean isDisabled(String name) {
        return name != null && disabled.contains(name);
    }

    public static Set<String> all() {
        return disabled;
    }

    /** Apply a set from the server. Safe to call with an empty or null set (unlocks all). */
    public static void apply(Set<String> names) {
        // Copies the set, so later changes to the caller's set have no effect here. A null element
        // makes Set.copyOf throw.
        Set<String> next = names == null ? Set.of() : Set.copyOf(names);
        Minecraft mc = Minecraft.getInstance();
        boolean dirty = false;

        // Re-enable anything no longer disabled.
        Iterator<Map.Entry<String, InputConstants.Key>> it = saved.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, InputConstants.Key> e = it.next();
            if (!next.contains(e.getKey())) {
                KeyMapping km = find(mc, e.getKey());
                if (km != null) {
                    km.setKey(e.getValue());
                    dirty = true;
                }
                // Removed even when no mapping by that name exists, so unknown names don't linger.
                it.remove();
            }
        }
        // Disable newly-locked ones (idempotent for the already-disabled).
        for (String name : next) {
            // Already-saved names are skipped, so a repeat apply never overwrites the user's real
            // key with UNKNOWN.
            if (!saved.containsKey(name)) {
                KeyMapping km = find(mc, name);
                // A name with no mapping on this client is still kept in disabled, but nothing is
                // saved for it.
                if (km != null) {
                    saved.put(name, km.getKey());
                    km.setKey(InputConstants.UNKNOWN);
                    dirty = true;
                }
            }
        }
        disabled = next;
        // Rebuild the key lookup so the changed bindings take effect.
        if (dirty) KeyMapping.resetMapping();

        // Drop disabled keybinds from the wheel config.
        WheelConfig.removeBoundKeybinds(next);
    }

    /**
     * Re-assert the disabled set: any disabled keybind that has a key again is
     * unbound, and that key is remembered unless one was already saved.
     * No-ops once clean, so it's cheap.
     */
    public static void reassert() {
        if (disabled.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        boolean dirty = false;
        for (String name : disabled) {
            KeyMapping km = find(mc, name);
            if (km != null && !km.getKey().equals(InputConstants.UNKNOWN)) {
                // Keeps the first saved key. A key rebound while the keybind is disabled is thrown
                // away when a saved key already exists.
                saved.putIfAbsent(name, km.getKey());
                km.setKey(InputConstants.UNKNOWN);
                dirty = true;
            }
        }
        if (dirty) KeyMapping.resetMapping();
    }

    /** Restore everything and forget the set (called on disconnect). */
    public static void clear() {
        Minecraft mc = Minecraft.getInstance();
        boolean dirty = false;
        for (Map.Entry<String, InputConstants.Key> e : saved.entrySet()) {
            KeyMapping km = find(mc, e.getKey());
            // Mappings that no longer exist are skipped, but their saved keys are still forgotten.
            if (km != null) {
                km.setKey(e.getValue());
                dirty = true;
            }
        }
        saved.clear();
        disabled = Set.of();
        if (dirty) KeyMapping.resetMapping();
    }

    /** Returns {@code in} without the disabled keybinds. */
    public static KeyMapping[] filterVisible(KeyMapping[] in) {
        // Returns the same array when nothing is disabled, and a new array otherwise.
        if (in == null || disabled.isEmpty()) return in;
        List<KeyMapping> out = new ArrayList<>(in.length);
        for (KeyMapping km : in) {
            if (!disabled.contains(km.getName())) out.add(km);
        }
        return out.toArray(new KeyMapping[0]);
    }

    /**
     * Linear search by translation key; null when this client has no such mapping.
     */
    private static KeyMapping find(Minecraft mc, String name) {
        for (KeyMapping km : mc.options.keyMappings) {
            if (km.getName().equals(name)) return km;
        }
        return null;
    }
}
