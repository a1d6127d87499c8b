/*
 * Exercises the static WheelConfig store against a new config folder for each test: @TempDir gives
 * every test its own directory, FMLPaths points the game dir at it, and load() runs before each
 * test so nothing carries over from the one before. Pages, profiles, slots, share codes, saving
 * and keybind removal are driven only through the static setters and checked through the matching
 * getters. Taken together the tests expect an empty or unreadable config to give one profile with
 * a single page, eight slots and armOnRelease off.
 */
package com.valrivex.keywheel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WheelConfigTest {
    @TempDir
    Path dir;

    @BeforeEach
    void fresh() {
        // Set before load() because load reads config/keywheel.json under this folder, as
        // anUnreadableFileGivesTheDefaults shows by planting a broken file there.
        FMLPaths.setGameDir(dir);
        WheelConfig.load();
    }

    @Test
    void pagesAndProfilesWrapRoundBothWays() {
        WheelConfig.addPage();
        WheelConfig.addPage();
        // With three pages (the one load gives plus two), index 3 is one past the end and is
        // expected to land on 0, and -1 below is expected to land on the last, 2.
        WheelConfig.setActive(3);
        assertEquals(0, WheelConfig.activeIndex());
        WheelConfig.setActive(-1);
        assertEquals(2, WheelConfig.activeIndex());
        WheelConfig.addProfile();
        // Reading the active index and adding one gives 0 only if that index was 1, so addProfile
        // is expected to make the new profile active, and 1 + 1 then wraps to 0.
        WheelConfig.setActiveProfile(WheelConfig.activeProfileIndex() + 1);
        assertEquals(0, WheelConfig.activeProfileIndex());
    }

    @Test
    void theLastPageAndProfileAreNeverDeletedAndProfilesStopAtSixteen() {
        WheelConfig.deletePage();
        WheelConfig.deleteProfile();
        assertEquals(1, WheelConfig.pageCount());
        assertEquals(1, WheelConfig.profileCount());
        // Twenty adds on top of the one profile would make 21; the cap holds it at 16, and the
        // extra calls must not throw.
        for (int i = 0; i < 20; i++) WheelConfig.addProfile();
        assertEquals(16, WheelConfig.profileCount());
    }

    @Test
    void slotCountNeverGoesBelowOneAndSlotsPastItReadEmpty() {
        // Slot 5 is set while the count is still the default eight; shrinking to 0 is expected to
        // clamp to 1 and hide slot 5 without erasing it, because growing back to 8 shows it again.
        WheelConfig.setCommand(5, "/home", "Home", null);
        WheelConfig.setCount(0);
        assertEquals(1, WheelConfig.count());
        assertNull(WheelConfig.get(5));
        WheelConfig.setCount(8);
        assertEquals("/home", WheelConfig.get(5).command);
    }

    @Test
    void aShareCodeRoundTripsAndABadOneAddsNothing() {
        WheelConfig.renameProfile("Shared");
        WheelConfig.set(0, "key.jump", "Hop", "minecraft:feather");
        WheelConfig.addPage();
        WheelConfig.setCommand(2, "/home", "Home", null);
        // get(2) is checked on the page that was active at export and get(0) on page 0, so the
        // slots of both pages are expected to survive the round trip.
        String code = WheelConfig.exportProfileCode();
        assertEquals("Shared", WheelConfig.importProfileCode(code));
        assertEquals(2, WheelConfig.profileCount());
        assertEquals("/home", WheelConfig.get(2).command);
        WheelConfig.setActive(0);
        assertEquals("minecraft:feather", WheelConfig.get(0).icon);
        // Each of the four inputs is expected to give null and leave the profile count at two.
        for (String bad : new String[]{null, " ", "not a code", "e30="})
            assertNull(WheelConfig.importProfileCode(bad), bad);
        assertEquals(2, WheelConfig.profileCount());
    }

    @Test
    void changesAreSavedAndLoadedBack() {
        WheelConfig.set(1, "key.jump", null, null);
        WheelConfig.setArmOnRelease(true);
        WheelConfig.addProfile();
        // No save call comes before this reload, so every setter above is expected to write the
        // file straight away.
        WheelConfig.load();
        assertEquals(1, WheelConfig.activeProfileIndex());
        assertEquals(true, WheelConfig.armOnRelease());
        WheelConfig.setActiveProfile(0);
        // Profile 0 kept its own slot through the addProfile and the reload.
        assertEquals("key.jump", WheelConfig.get(1).keybind);
    }

    @Test
    void anUnreadableFileGivesTheDefaults() throws Exception {
        // writeString needs the config folder to exist already, so this relies on the load() in
        // fresh() having created it; the cut-off array is expected to give defaults, not an
        // exception.
        Files.writeString(dir.resolve("config/keywheel.json"), "{\"profiles\":[");
        WheelConfig.load();
        assertEquals(1, WheelConfig.profileCount());
        assertEquals(8, WheelConfig.count());
        assertEquals(false, WheelConfig.armOnRelease());
    }

    @Test
    void removedKeybindsAreClearedInEveryProfileAndPresetsAreAddedOnce() {
        WheelConfig.set(0, "key.jump", null, null);
        WheelConfig.addProfile();
        WheelConfig.set(0, "key.jump", null, null);
        WheelConfig.setCommand(1, "key.jump", null, null);
        WheelConfig.removeBoundKeybinds(Set.of("key.jump"));
        assertNull(WheelConfig.get(0));
        // Slot 1 survives because it is a command whose text merely equals the removed keybind
        // name; only keybind slots are cleared, in both profiles.
        assertEquals("key.jump", WheelConfig.get(1).command);
        WheelConfig.setActiveProfile(0);
        assertNull(WheelConfig.get(0));
        String[][] rows = {{"Hi", "/hi", "minecraft:bell"}};
        WheelConfig.addPresetPage("p", "Preset", "minecraft:bell", rows);
        WheelConfig.addPresetPage("p", "Preset", "minecraft:bell", rows);
        // The same preset added twice is expected to add one page, giving two with the profile's
        // own page.
        assertEquals(2, WheelConfig.pageCount());
    }
}
