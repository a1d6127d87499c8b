/*
 * Declares the wheel's key mappings, all under one keywheel category. The open key has default
 * code 25, and ten more keys, eight page keys plus fire and next-profile, are created with the
 * unknown key, so they start unbound. The picker screen checks OPEN_WHEEL and FIRE_ARMED by
 * identity to keep them out of slots.
 */
package com.valrivex.keywheel.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class ModKeys {
    private ModKeys() {}

    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("keywheel", "keywheel"));

    public static final KeyMapping OPEN_WHEEL = new KeyMapping(
            "key.keywheel.open",
            InputConstants.Type.KEYBOARD,
            25,
            CATEGORY);

    // Unbound by default.
    public static final int PAGE_KEY_COUNT = 8;
    /**
     * Filled in the static block below; slots 0 to 7 get names ending .1 to .8.
     */
    public static final KeyMapping[] PAGE_KEYS = new KeyMapping[PAGE_KEY_COUNT];
    public static final KeyMapping FIRE_ARMED;
    public static final KeyMapping NEXT_PROFILE;
    static {
        for (int i = 0; i < PAGE_KEY_COUNT; i++) {
            PAGE_KEYS[i] = new KeyMapping("key.keywheel.page." + (i + 1),
                    InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), CATEGORY);
        }
        FIRE_ARMED = new KeyMapping("key.keywheel.fire_armed",
                InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), CATEGORY);
        NEXT_PROFILE = new KeyMapping("key.keywheel.next_profile",
                InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), CATEGORY);
    }
}
