/*
 * Tests run edge cases through Game.play, with the same screen layout as JobsTest, and check the
 * printed output. The cases are: the operator and creative check on server toggles, bare and draft
 * command slots, the key-event compatibility setting, what the picker leaves out, clear versus
 * cancel in the slot editor, arm-on-release, and an armed keybind that the server then disables.
 */
package com.valrivex.keywheel;

import static com.valrivex.keywheel.Game.bind;
import static com.valrivex.keywheel.Game.config;
import static com.valrivex.keywheel.Game.lastFrame;
import static com.valrivex.keywheel.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The branches and error paths the jobs rest on, played in the stand-in game. */
class RulesTest {
    @TempDir
    Path dir;

    @Test
    void aToggleFromAClientNeedsAnOperatorInCreative() throws Exception {
        // The first edit-mode frame, taken without operator rights, must lack the disable button.
        // The toggle is tried after switching back to survival, so the click must change nothing.
        String out = play(dir, "key down v", "tick", "click left 320 180", "frame", "key esc",
                "op 2", "gamemode creative", "key down v", "tick", "click left 320 180", "click left 550 178",
                "gamemode survival", "type jump", "click left 320 73", "command keywheel list");
        assertFalse(lastFrame(out).contains("[Disable Keybind]"), out);
        assertTrue(out.contains("screen: Disabled Keybinds (server)"), out);
        assertTrue(out.endsWith("reply: No keybinds are disabled.\n"), out);
    }

    @Test
    void aLoneSlashSendsNothingAndADraftWithoutASlashGoesToChat() throws Exception {
        // A slot holding only "/" must send nothing. "say hi..." has no slash, so its draft goes
        // to chat when Enter is pressed.
        config(dir, "", "[{\"command\":\"/\"},{\"command\":\"say hi...\"}]");
        String out = play(dir, "key down v", "tick", "mouse 320 101", "key up v", "tick",
                "key down v", "tick", "mouse 376 124", "key up v", "tick", "frame", "key enter");
        assertTrue(out.contains(" say hi \n"), out);
        assertTrue(out.endsWith("chat: <Player> say hi\nscreen: none\n"), out);
        // The regex counts chat and command lines together, and exactly one must appear.
        assertEquals(1, out.split("chat:|command:", -1).length - 1, out);
    }

    @Test
    void compatibilityModeFallsBackToAPlainPressAndRestoresTheBinding() throws Exception {
        // Settings go in ahead of "profiles" in the JSON, so the string must end with a comma.
        config(dir, "\"compatKeyEvents\":true,", "[{\"keybind\":\"key.inventory\"}]");
        String out = play(dir, "key down v", "tick", "mouse 320 101", "key up v", "tick", "tick", "key e", "tick");
        // One press comes from the wheel and one from pressing e afterwards, which shows the
        // binding still works after the fallback.
        assertEquals(2, out.split("pressed key.inventory", -1).length - 1, out);
    }

    @Test
    void thePickerLeavesOutTheWheelKeysAndClearSlotEmptiesWhileCancelKeeps() throws Exception {
        config(dir, "", "[null,{\"command\":\"hello\"},{\"command\":\"bye\"}]");
        // The first click at 320 344 leaves the empty slot 1 unchanged. After slot 2 is opened,
        // 408 344 must clear "hello". After slot 3 is opened, 320 344 must keep "bye".
        String out = play(dir, "key down v", "tick", "click left 320 180", "click left 320 101", "type wheel", "frame",
                "click left 320 344", "click left 376 124", "click left 408 344", "click left 399 180",
                "click left 320 344", "frame");
        String picker = out.substring(out.indexOf("frame\n"), out.lastIndexOf("frame\n"));
        assertTrue(picker.contains("Wheel Page 1") && picker.contains("Next Profile"), picker);
        assertFalse(picker.contains("Open Wheel") || picker.contains("Fire Armed Slot"), picker);
        String wheel = lastFrame(out);
        assertTrue(wheel.contains("bye") && !wheel.contains("hello"), wheel);
    }

    @Test
    void whenReleaseArmsARightClickFiresNow() throws Exception {
        // With armOnRelease true the roles swap, so the right click fires at once and nothing is
        // armed.
        config(dir, "\"armOnRelease\":true,", "[{\"command\":\"hello\"}]");
        String out = play(dir, "key down v", "tick", "click right 320 101");
        assertTrue(out.contains("chat: <Player> hello") && !out.contains("Armed"), out);
    }

    @Test
    void anArmedKeybindTheServerDisabledDoesNotFire() throws Exception {
        bind(dir, "key.keywheel.fire_armed:r");
        config(dir, "", "[{\"keybind\":\"key.attack\"}]");
        String out = play(dir, "key down v", "tick", "click right 320 101", "command keywheel disable key.attack",
                "key r", "tick", "tick");
        assertTrue(out.contains("overlay: Armed: Attack/Destroy"), out);
        // The overlay shows the label, not the name, so any press or hold of the key would print a
        // line ending in "key.attack".
        assertFalse(out.contains("key.attack\n"), out);
    }
}
