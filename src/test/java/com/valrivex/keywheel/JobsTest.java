/*
 * Tests run the game in a process of its own through Game.play, feed it typed lines, and check the
 * printed output for a player's jobs: firing and arming slots, editing slots, pages, profiles and
 * icons, sharing codes, settings, the HUD, command slots and the server's disabled keybinds. Most
 * seed keywheel.json with Game.config or options.txt with Game.bind before playing. They then
 * search the whole output, the last frame, or the pieces cut between "frame" markers. The slot
 * positions in the class comment follow a 79-pixel radius with 45 degrees between the 8 slots:
 * slot 2 is about 79 × sin 45° ≈ 56 pixels right of and above the centre.
 */
package com.valrivex.keywheel;

import static com.valrivex.keywheel.Game.bind;
import static com.valrivex.keywheel.Game.config;
import static com.valrivex.keywheel.Game.lastFrame;
import static com.valrivex.keywheel.Game.play;
import static com.valrivex.keywheel.Game.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of JOBS.md, played in the stand-in game as a player would. On the 640 x 360 screen the
 * wheel's centre is 320 180 and, with 8 slots, slot 1 sits at 320 101, slot 2 at 376 124 and slot 3 at 399 180.
 */
class JobsTest {
    /**
     * JUnit gives every test its own empty directory, which Game.play uses as the game directory,
     * so no config or options carry over between tests.
     */
    @TempDir
    Path dir;

    @Test
    void loadingRegistersKeysChannelsConfigsAndCommands() throws Exception {
        // The server file disables key.drop before the game starts, so both the list reply and the
        // picker must already reflect it.
        config(dir, "", "[]");
        write(dir.resolve("config/keywheel-server.json"), "{\"disabled\":[\"key.drop\"]}");
        // The left click on the centre enters edit mode, and the click on slot 1 opens the keybind
        // picker that the final frame captures.
        String out = play(dir, "command keywheel list", "key down v", "tick", "click left 320 180", "frame",
                "click left 320 101", "click left 450 103", "frame");
        assertTrue(out.contains("reply: 1 disabled: key.drop"), out);
        assertTrue(out.contains("text 30,155 Main"), out);
        String picker = lastFrame(out);
        // The picker lists the mod's own keys, shows unbound ones as "[Not bound]", and must leave
        // out the disabled Drop Selected Item.
        for (String shown : new String[]{"Key Wheel", "Next Profile", "Wheel Page 1", "[Not bound]", "Open/Close Inventory"})
            assertTrue(picker.contains(shown), shown + " in " + picker);
        assertFalse(picker.contains("Drop Selected Item"), picker);
    }

    @Test
    void releaseFiresTheHoveredSlotCentreCancelsRightClickArms() throws Exception {
        // Slot 1 is a keybind, slot 2 is empty, and slot 3 is a command. Arm-on-release is absent,
        // so it defaults to false: release fires and a right click arms.
        config(dir, "", "[{\"keybind\":\"key.inventory\"},null,{\"command\":\"hello\"}]");
        String out = play(dir, "key down v", "tick", "frame", "mouse 320 101", "key up v", "tick",
                "key down v", "tick", "key up v", "tick",
                "key down v", "tick", "click right 399 180", "tick");
        assertTrue(out.contains("text 302,176 cancel"), out);
        // Splitting with limit -1 keeps a trailing empty piece, so the count is the number of
        // matches. One press gives two pieces, minus 1 is 1. That proves the second open and
        // release, with no mouse move, fired nothing.
        assertEquals(1, out.split("pressed key.inventory", -1).length - 1, out);
        assertTrue(out.contains("overlay: Armed: hello"), out);
        // Arming "hello" with the right click must not send it to chat.
        assertFalse(out.contains("chat:"), out);
    }

    @Test
    void aBoundPageKeyOpensTheWheelOnItsPage() throws Exception {
        // Key "2" is bound to the page-2 key, so pressing it opens the wheel already on the second
        // of the two pages.
        bind(dir, "key.keywheel.page.2:2");
        config(dir, "", "[]", "[{\"command\":\"hello\"}]");
        String frame = lastFrame(play(dir, "key down 2", "tick", "frame"));
        assertTrue(frame.contains("2/2 Page 2") && frame.contains("hello"), frame);
    }

    @Test
    void editModeOpensThePickerChangesTheCountClearsOnTwoRightClicksAndEscCloses() throws Exception {
        config(dir, "", "[{\"command\":\"hello\"}]");
        // The first scroll in edit mode raises the count from 8 to 9. The first right click on
        // slot 1 only warns, the second clears it, and Esc closes the screen.
        String out = play(dir, "key down v", "tick", "click left 320 180", "frame",
                "click left 320 101", "click left 320 344", "scroll 1", "click right 320 101", "frame",
                "click right 320 101", "frame", "key esc");
        assertTrue(out.contains("EDIT") && out.contains("8 slots"), out);
        assertTrue(out.contains("screen: Edit slot 1"), out);
        assertTrue(out.contains("9 slots") && out.contains("R-click again"), out);
        // After the second right click, the command slot must be gone from the wheel.
        assertFalse(lastFrame(out).contains("hello"), out);
        assertTrue(out.endsWith("screen: none\n"), out);
    }

    @Test
    void pickerRanksTheSearchAndBindsTheSelectionWithItsLabel() throws Exception {
        // With no config file the defaults load: one profile, one page, 8 empty slots. The second
        // half picks a result, types a label with a bar, and presses the button at 232 344.
        String out = play(dir, "key down v", "tick", "click left 320 180", "click left 320 101", "type inv", "frame",
                "click left 320 145", "click left 320 59", "type My|Inv", "click left 232 344", "frame");
        // The text between the first and last frame markers holds the picker frame alone.
        String picker = out.substring(out.indexOf("frame\n"), out.lastIndexOf("frame\n"));
        assertTrue(picker.indexOf("Open/Close Inventory") < picker.indexOf("Drop Selected Item"), picker);
        assertFalse(picker.contains("Jump"), picker);
        String wheel = lastFrame(out);
        // The label "My|Inv" must be printed as two lines, " My" and " Inv".
        assertTrue(wheel.contains(" My\n") && wheel.contains(" Inv\n"), wheel);
    }

    @Test
    void iconPickerSetsSlotAndPageIconsAndNoIconClears() throws Exception {
        // The slot icon (bell) is picked through the button at 320 81. The page icon (feather) is
        // picked through the button at 380 59 and later cleared with the picker's button at 420
        // 33.
        String out = play(dir, "key down v", "tick", "click left 320 180", "click left 320 101",
                "click left 320 81", "type bell", "click left 90 58", "click left 320 145", "click left 232 344",
                "click left 380 59", "type feather", "click left 90 58", "frame",
                "click left 380 59", "click left 320 344", "click left 380 59", "click left 420 33", "frame");
        assertTrue(out.contains("screen: Choose an icon"), out);
        // Everything before the last frame marker still shows both icons. The last frame must show
        // only the bell.
        String before = out.substring(0, out.lastIndexOf("frame\n"));
        assertTrue(before.contains("item 312,150 minecraft:feather") && before.contains("minecraft:bell"), out);
        String after = lastFrame(out);
        assertFalse(after.contains("feather"), after);
        assertTrue(after.contains("minecraft:bell"), after);
    }

    @Test
    void aTypedNameAndCommandSurviveTheIconPicker() throws Exception {
        // The name and command are typed before the icon picker is opened, so they must come back
        // intact when it closes.
        String out = play(dir, "key down v", "tick", "click left 320 180", "click left 320 101", "click left 320 37",
                "click left 320 103", "type /keywheel list", "click left 320 59", "type Lister",
                "click left 320 81", "type bell", "click left 90 58", "click left 232 344", "frame");
        assertTrue(lastFrame(out).contains(" Lister\n"), out);
        // Gson writes the command as a quoted JSON string, so the file must hold "/keywheel list"
        // with its quotes.
        assertTrue(Files.readString(dir.resolve("config/keywheel.json")).contains("\"/keywheel list\""));
    }

    @Test
    void pagesAddRenameSwitchScrollAndDeleteButNeverTheLast() throws Exception {
        // The click at 260 59 adds a page, which becomes active as Page 2/2. Six backspaces erase
        // "Page 2", which is six characters, before "Combat" is typed.
        String out = play(dir, "key down v", "tick", "click left 320 180", "click left 260 59", "frame",
                "click left 320 37", "key backspace", "key backspace", "key backspace", "key backspace",
                "key backspace", "key backspace", "type Combat", "key esc",
                "key down v", "tick", "frame", "scroll 1", "frame",
                "click left 320 180", "click left 320 59", "frame");
        assertTrue(out.contains("Page 2/2"), out);
        // On reopening, the wheel is still on Combat. Scrolling once moves from index 1 to
        // floorMod(2, 2) = 0, which is "1/2 Page 1".
        assertTrue(out.contains("2/2 Combat") && out.contains("1/2 Page 1"), out);
        String last = lastFrame(out);
        // The last click deletes the active page, Page 1, which leaves Combat as the only page.
        assertTrue(last.contains("Page 1/1") && last.contains("Combat"), last);
    }

    @Test
    void profilesAddRenameCycleWithTheKeyAndDeleteOnTheSecondClick() throws Exception {
        // The key n is bound to the next-profile key, so each press cycles the active profile and
        // announces it in the overlay.
        bind(dir, "key.keywheel.next_profile:n");
        // The click at 40 181 adds Profile 2 and makes it active. Nine backspaces erase "Profile
        // 2", which is nine characters, before "Build" is typed.
        String out = play(dir, "key down v", "tick", "click left 320 180", "click left 40 181", "frame",
                "click left 70 159", "key backspace", "key backspace", "key backspace", "key backspace",
                "key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "type Build",
                "key esc", "key n", "tick", "key n", "tick",
                "key down v", "tick", "click left 320 180", "click left 100 181", "frame",
                "click left 100 181", "frame");
        assertTrue(out.contains("Profile 2/2"), out);
        // Two presses from index 1 wrap to index 0 (Profile 1) and then back to index 1 (Build).
        assertTrue(out.contains("overlay: Wheel profile: Profile 1  (1/2)"), out);
        assertTrue(out.contains("overlay: Wheel profile: Build  (2/2)"), out);
        // The first click at 100 181 only asks "[Sure?]". The second deletes the active profile,
        // Build, leaving one profile.
        assertTrue(out.contains("[Sure?]"), out);
        assertTrue(lastFrame(out).contains("Profile 1/1"), out);
    }

    @Test
    void shareCopiesAndPastesCodesAndReportsBadCodesAndTheLimit() throws Exception {
        config(dir, "", "[{\"command\":\"hello\"}]");
        String[] lines = new String[30];
        // The first paste reads back the code that was just copied. The second paste reads a text
        // that is not a code.
        String[] start = {"key down v", "tick", "click left 320 180", "click left 40 255", "frame", "clipboard",
                "click left 100 255", "frame", "clipboard not a code", "click left 100 255", "frame"};
        System.arraycopy(start, 0, lines, 0, start.length);
        // Indexes 11 to 27 give 17 clicks of the button that adds a profile. From 2 profiles only
        // 14 succeed, because WheelConfig stops at 16, so the final paste must hit the limit.
        for (int i = start.length; i < 28; i++) lines[i] = "click left 40 181";
        lines[28] = "click left 100 255";
        lines[29] = "frame";
        String out = play(dir, lines);
        // Piece 0 is the output before the first frame. Piece n holds frame n and anything printed
        // after it until the next marker.
        String[] frames = out.split("frame\n");
        assertTrue(frames[1].contains("[Copied!]"), frames[1]);
        // The copied code must use only the standard Base64 alphabet, as exportProfileCode
        // produces.
        assertTrue(frames[1].matches("(?s).*clipboard: [A-Za-z0-9+/=]+\n.*"), frames[1]);
        assertTrue(frames[2].contains("[Imported!]") && frames[2].contains("Profile 2/2") && frames[2].contains("hello"), frames[2]);
        assertTrue(frames[3].contains("[Bad code]") && frames[3].contains("Profile 2/2"), frames[3]);
        assertTrue(frames[4].contains("[Profile limit]") && frames[4].contains("Profile 16/16"), frames[4]);
    }

    @Test
    void settingsButtonsAndSlotsSurviveARestart() throws Exception {
        config(dir, "", "[{\"keybind\":\"key.inventory\"}]");
        // The first run toggles the two settings buttons and ends. The second run, in the same
        // directory, must read them back from keywheel.json.
        play(dir, "key down v", "tick", "click left 320 180", "click left 70 211", "click left 70 233");
        String out = play(dir, "key down v", "tick", "click left 320 180", "frame", "key esc",
                "key down v", "tick", "mouse 320 101", "key up v", "tick");
        assertTrue(out.contains("[On release: Arm]") && out.contains("[HUD: Off]"), out);
        assertTrue(out.contains("overlay: Armed: Open/Close Inventory"), out);
        // With release now arming, letting go over slot 1 arms it and presses nothing.
        assertFalse(out.contains("pressed"), out);
    }

    @Test
    void fireArmedSlotHoldsTheKeybindOrRunsTheCommand() throws Exception {
        bind(dir, "key.keywheel.fire_armed:r");
        config(dir, "", "[{\"keybind\":\"key.attack\"},{\"command\":\"hello\"}]");
        // Pressing r with nothing armed only reports it. With key.attack armed, holding r across
        // two ticks must hold the key, then let it go. Slot 2 then shows that an armed command is
        // sent instead.
        String out = play(dir, "key r", "tick",
                "key down v", "tick", "click right 320 101", "key down r", "tick", "tick", "key up r", "tick", "tick",
                "key down v", "tick", "click right 376 124", "key r", "tick");
        assertTrue(out.contains("overlay: Nothing armed yet."), out);
        int held = out.indexOf("holding key.attack");
        // indexOf returns -1 when the text is missing, so "held > 0" also proves the hold happened
        // at all.
        assertTrue(held > 0 && out.indexOf("let go key.attack") > held && out.contains("pressed key.attack"), out);
        assertTrue(out.contains("chat: <Player> hello"), out);
    }

    @Test
    void commandSlotsSendCommandsChatAndOpenDrafts() throws Exception {
        config(dir, "", "[{\"command\":\"/keywheel list\"},{\"command\":\"hello\"},{\"command\":\"/tp ...\"}]");
        // The three slots are a slash command, plain chat text, and a draft ending in "...".
        // Typing Steve and pressing Enter completes the draft.
        String out = play(dir, "key down v", "tick", "mouse 320 101", "key up v", "tick",
                "key down v", "tick", "mouse 376 124", "key up v", "tick",
                "key down v", "tick", "mouse 399 180", "key up v", "tick", "frame", "type Steve", "key enter");
        assertTrue(out.contains("command: /keywheel list\nerror: Unknown or incomplete command"), out);
        assertTrue(out.contains("chat: <Player> hello"), out);
        // The trailing dots are dropped, and the draft opens in the chat screen as "/tp " with a
        // space left for the argument.
        assertTrue(out.contains("screen: Chat") && out.contains(" /tp \n"), out);
        assertTrue(out.contains("command: /tp Steve"), out);
    }

    @Test
    void aKeybindSlotPressesItsMapping() throws Exception {
        config(dir, "", "[{\"keybind\":\"key.inventory\"}]");
        String out = play(dir, "key down v", "tick", "mouse 320 101", "key up v", "tick", "tick");
        assertTrue(out.contains("pressed key.inventory"), out);
    }

    @Test
    void hudShowsTheProfileAndTheArmedSlotTopLeft() throws Exception {
        // Two profiles are written, so the HUD must name the active first one, Main.
        write(dir.resolve("config/keywheel.json"), "{\"profiles\":[{\"name\":\"Main\",\"pages\":[{\"name\":\"P\",\"count\":8,"
                + "\"slots\":[{\"command\":\"hello\"}]}]},{\"name\":\"Other\",\"pages\":[{\"name\":\"P\",\"count\":8}]}]}");
        String out = play(dir, "key down v", "tick", "click right 320 101", "frame", "key f1", "frame");
        String hud = out.substring(out.indexOf("frame\n"), out.lastIndexOf("frame\n"));
        assertTrue(hud.contains("text 5,5 Wheel: Main") && hud.contains("text 5,15 Armed: hello"), hud);
        // After F1 hides the HUD, the last frame must draw no text at all.
        assertFalse(lastFrame(out).contains("text"), out);
    }

    @Test
    void heldMovementKeysStillMoveWhileTheWheelIsOpen() throws Exception {
        String out = play(dir, "key down v", "tick", "key down w", "tick", "key up w", "tick");
        // A forward move must be reported while the wheel is open, and none once w is let go.
        assertTrue(out.contains("move: forward (0.0, 1.0)\nmove: none"), out);
    }

    @Test
    void serverCommandsForOperatorsKeepTheSetInTheFileAndSyncIt() throws Exception {
        // The slot sends the enable command as the player. It must fail until "op 2" is given,
        // while the typed "command" lines are accepted throughout.
        config(dir, "", "[{\"command\":\"/keywheel enable key.jump\"}]");
        String out = play(dir, "command keywheel disable key.jump", "key space", "tick",
                "command keywheel disable key.jump", "command keywheel list",
                "key down v", "tick", "mouse 320 101", "key up v", "tick",
                "op 2", "key down v", "tick", "mouse 320 101", "key up v", "tick", "key space", "tick",
                "command keywheel reload");
        assertTrue(out.contains("reply: Disabled keybind 'key.jump' server-wide."), out);
        assertTrue(out.contains("error: Keybind 'key.jump' was already disabled."), out);
        assertTrue(out.contains("reply: 1 disabled: key.jump"), out);
        assertTrue(out.contains("error: Unknown or incomplete command: keywheel enable key.jump"), out);
        int enabled = out.indexOf("reply: Enabled keybind 'key.jump' server-wide.");
        assertTrue(enabled > 0 && out.indexOf("pressed key.jump") > enabled, out);
        assertTrue(out.contains("reply: Reloaded keywheel-server.json (0 disabled) and synced all players."), out);
        // The pretty-printed file must be written back with an empty list after the enable.
        assertTrue(Files.readString(dir.resolve("config/keywheel-server.json")).contains("\"disabled\": []"));
    }

    @Test
    void aServerFileThatCannotBeReadIsKeptAndReloadSaysSo() throws Exception {
        // The object inside the list makes the file unreadable as a list of names.
        String stored = "{\"disabled\":[\"key.jump\",{\"x\":1}]}";
        write(dir.resolve("config/keywheel-server.json"), stored);
        String out = play(dir, "command keywheel disable key.sprint", "command keywheel reload", "command keywheel list");
        assertTrue(out.contains("error: Could not read keywheel-server.json"), out);
        assertTrue(out.contains("reply: 1 disabled: key.sprint"), out);
        // Neither the disable nor the reload may overwrite the stored file. The in-memory set
        // holds only key.sprint, not the file's key.jump.
        assertEquals(stored, Files.readString(dir.resolve("config/keywheel-server.json")));
    }

    @Test
    void aDisabledKeybindIsUnboundDroppedFromSlotsAndThePickerAndRestoredOnEnable() throws Exception {
        config(dir, "", "[{\"keybind\":\"key.jump\"}]");
        // Frames 1 to 3 are: the wheel before the disable, the wheel after it, and the picker
        // searching "jump". Space is pressed once before and once after the enable.
        String out = play(dir, "key down v", "tick", "frame", "key esc", "command keywheel disable key.jump",
                "key down v", "tick", "frame", "click left 320 180", "click left 320 101", "type jump", "frame", "key esc",
                "key space", "tick", "command keywheel enable key.jump", "key space", "tick");
        String[] frames = out.split("frame\n");
        assertTrue(frames[1].contains("Jump"), frames[1]);
        assertFalse(frames[2].contains("Jump"), frames[2]);
        assertTrue(frames[3].contains("No keybinds match."), frames[3]);
        // The only press of key.jump must come after the enable. This also shows the key stayed
        // unbound while it was disabled.
        assertTrue(out.indexOf("pressed key.jump") > out.indexOf("reply: Enabled"), out);
        // Disabling clears the slot in the saved config as well, so the key name must be gone from
        // the file.
        assertFalse(Files.readString(dir.resolve("config/keywheel.json")).contains("key.jump"));
    }

    @Test
    void disableManagerTogglesAKeybindOnTheServer() throws Exception {
        // Operator level 2 in creative mode opens the server manager at 550 178. The first click
        // at 320 73 disables key.jump and the second enables it again.
        String out = play(dir, "op 2", "gamemode creative", "key down v", "tick", "click left 320 180",
                "click left 550 178", "type jump", "click left 320 73", "frame", "command keywheel list",
                "click left 320 73", "frame");
        assertTrue(out.contains("screen: Disabled Keybinds (server)"), out);
        String[] frames = out.split("frame\n");
        assertTrue(frames[1].contains("DISABLED") && frames[1].contains("1 disabled"), frames[1]);
        assertTrue(out.contains("reply: 1 disabled: key.jump"), out);
        assertTrue(frames[2].contains("active") && frames[2].contains("0 disabled"), frames[2]);
    }

    @Test
    void theNamelessPageIsOfferedOnceWhileConnectedToItsServer() throws Exception {
        // The preset page is added only after "nameless on". The third open must still show two
        // pages, because addPresetPage skips a preset the profile already has.
        String out = play(dir, "key down v", "tick", "frame", "key esc", "nameless on",
                "key down v", "tick", "scroll 1", "frame", "key esc", "key down v", "tick", "frame");
        String[] frames = out.split("frame\n");
        assertFalse(frames[1].contains("Nameless"), frames[1]);
        assertTrue(frames[2].contains("2/2 Nameless") && frames[2].contains("minecraft:bell"), frames[2]);
        assertTrue(frames[3].contains("2/2 Nameless"), frames[3]);
    }
}
