/*
 * Drives DisabledKeybindsClient against the stubbed client: one Minecraft is built for the whole
 * class, with a static temp folder shared by its tests, and keyJump is disabled and re-enabled
 * through apply, reassert and clear. Whether the mapping is really off is judged by feeding
 * KeyMapping.click and checking consumeClick. clear() runs after every test so the static disabled
 * state never leaks into the next one.
 */
package com.valrivex.keywheel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisabledKeybindsClientTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void game() {
        FMLPaths.setGameDir(dir);
        // The constructor stores itself as Minecraft.getInstance(), which the client code reads.
        mc = new Minecraft();
    }

    @AfterEach
    void enableAll() {
        DisabledKeybindsClient.clear();
    }

    @Test
    void disablingUnbindsAndSavesTheKeyAndEnablingRestoresIt() {
        KeyMapping jump = mc.options.keyJump;
        InputConstants.Key space = jump.getKey();
        // key.not_here names no mapping and is expected to be skipped without error.
        DisabledKeybindsClient.apply(Set.of("key.jump", "key.not_here"));
        assertTrue(jump.isUnbound());
        // KeyMapping.click goes by the key lookup rather than each mapping's own key, so the click
        // misses jump only if apply also rebuilt that lookup after unbinding.
        KeyMapping.click(space);
        assertFalse(jump.consumeClick());
        // Applying the same set a second time must not save UNKNOWN over the stored key, or the
        // empty set below could not give back the very same space Key.
        DisabledKeybindsClient.apply(Set.of("key.jump"));
        DisabledKeybindsClient.apply(Set.of());
        assertSame(space, jump.getKey());
        KeyMapping.click(space);
        assertTrue(jump.consumeClick());
    }

    @Test
    void reassertUnbindsARebindingAndDisconnectRestoresTheFirstSavedKey() {
        KeyMapping jump = mc.options.keyJump;
        InputConstants.Key space = jump.getKey();
        DisabledKeybindsClient.apply(Set.of("key.jump"));
        jump.setKey(InputConstants.Type.KEYBOARD.getOrCreate(10));
        // Scancode 10 was bound while disabled; reassert is expected to unbind it again, and
        // clear() to restore space, the key saved at the first apply, not scancode 10.
        DisabledKeybindsClient.reassert();
        assertTrue(jump.isUnbound());
        DisabledKeybindsClient.clear();
        assertSame(space, jump.getKey());
        assertFalse(DisabledKeybindsClient.isDisabled("key.jump"));
    }

    @Test
    void filterVisibleHidesOnlyDisabledMappings() {
        KeyMapping[] all = mc.options.keyMappings;
        // With nothing disabled the same array instance comes back, not a copy.
        assertSame(all, DisabledKeybindsClient.filterVisible(all));
        DisabledKeybindsClient.apply(Set.of("key.jump"));
        KeyMapping[] shown = DisabledKeybindsClient.filterVisible(all);
        assertEquals(all.length - 1, shown.length);
        assertFalse(Arrays.asList(shown).contains(mc.options.keyJump));
    }
}
