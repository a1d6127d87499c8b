/*
 * Tests the server list of disabled keybinds kept in config/keywheel-server.json under a fresh
 * temp game dir per test. load reads the file or creates an empty one, view exposes the loaded
 * set, and add and remove report whether the set changed and are expected to write the file
 * themselves.
 */
package com.valrivex.keywheel.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyWheelServerConfigTest {
    @TempDir
    Path dir;
    Path file;

    @BeforeEach
    void configDir() {
        FMLPaths.setGameDir(dir);
        file = dir.resolve("config/keywheel-server.json");
    }

    @Test
    void aMissingFileIsCreatedEmpty() throws Exception {
        KeyWheelServerConfig.load();
        assertTrue(KeyWheelServerConfig.view().isEmpty());
        // The expected text has a space after the colon, so the file is written pretty-printed.
        assertTrue(Files.readString(file).contains("\"disabled\": []"));
    }

    @Test
    void blankAndNullEntriesAreSkipped() throws Exception {
        Files.writeString(file, "{\"disabled\":[\"key.jump\", \" \", null, \"key.drop\"]}");
        KeyWheelServerConfig.load();
        // Comparing a copy of the view as a List expects file order to be kept, with the blank and
        // null entries dropped.
        assertEquals(List.of("key.jump", "key.drop"), List.copyOf(KeyWheelServerConfig.view()));
    }

    @Test
    void reloadReplacesTheSetAndOnlyRealChangesReportTrue() throws Exception {
        KeyWheelServerConfig.load();
        assertTrue(KeyWheelServerConfig.add("key.jump"));
        assertFalse(KeyWheelServerConfig.add("key.jump"));
        Files.writeString(file, "{\"disabled\":[\"key.drop\"]}");
        // The second load replaces key.jump entirely instead of merging the file into the set.
        KeyWheelServerConfig.load();
        assertEquals(Set.of("key.drop"), KeyWheelServerConfig.view());
        assertTrue(KeyWheelServerConfig.remove("key.drop"));
        assertFalse(KeyWheelServerConfig.remove("key.drop"));
        // No load or other write comes after the remove calls, so remove is expected to save the
        // emptied set itself.
        assertTrue(Files.readString(file).contains("\"disabled\": []"));
    }
}
