/*
 * Adds a preset wheel page of ten command slots to WheelConfig, but only when a Nameless client
 * class can be loaded and its static connectedToModServer field reads true. Both lookups go
 * through reflection, so this class never links to that code directly. Any failure, such as a
 * missing class or field, counts as not connected, and offer then does nothing.
 */
package com.valrivex.keywheel.client;

import com.valrivex.keywheel.WheelConfig;

/** Optional preset page for players on a Nameless server (keywheel never depends on it). */
public final class NamelessPage {
    private NamelessPage() {}

    /**
     * Each row holds a label (| starts a new line), the command to run and an item icon id.
     */
    private static final String[][] ROWS = {
        {"Introduce", "/meet", "minecraft:name_tag"},
        {"Introduce|to all near", "/meet all", "minecraft:bell"},
        {"Look over", "/examine", "minecraft:ender_eye"},
        {"Say quietly", "/low ...", "minecraft:feather"},
        {"Shout", "/s ...", "minecraft:note_block"},
        {"Whisper", "/w ...", "minecraft:paper"},
        {"Emote", "/me ...", "minecraft:book"},
        {"Name them", "/alias ...", "minecraft:writable_book"},
        {"Describe me", "/describe ...", "minecraft:armor_stand"},
        {"Local OOC", "/b ...", "minecraft:oak_sign"},
    };

    /**
     * Caches only whether the class exists, and stays null until the first check; the connection
     * flag itself is read again on every call.
     */
    private static Boolean present;

    /** Offer the preset page; no-op unless connected to a Nameless server. */
    public static void offer() {
        if (!namelessServer()) return;
        WheelConfig.addPresetPage("namelessrp", "Nameless", "minecraft:name_tag", ROWS);
    }

    private static boolean namelessServer() {
        // Any Throwable from the lookup or the field read is treated as not connected.
        try {
            if (present == null) present = classExists();
            if (!present) return false;
            return Class.forName("com.valrivex.nameless.core.ClientState")
                    .getField("connectedToModServer").getBoolean(null);
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean classExists() {
        try {
            Class.forName("com.valrivex.nameless.core.ClientState");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
