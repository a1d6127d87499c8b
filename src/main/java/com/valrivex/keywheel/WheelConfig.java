package com.valrivex.keywheel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The wheel's profiles, each with its own pages of slots, and the settings; flat file keywheel.json.
 * Slot and page calls act on the active page of the active profile. Every change is saved at once.
 */
public final class WheelConfig {
    private WheelConfig() {}

    /** Slot count range; RadialScreen divides by the count, so it never goes below 1. */
    private static final int MIN_SLOTS = 1;
    private static final int MAX_SLOTS = 100;
    /** The same limit RadialScreen checks before Paste code. */
    public static final int MAX_PROFILES = 16;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** One slot: a keybind (a key mapping's name) or, for a command slot, a command. */
    public static final class Slot {
        public String keybind;
        public String command;
        public String label;
        /** Item id of the icon, or null. */
        public String icon;

        public boolean isCommand() {
            return command != null;
        }
    }

    private static final class Page {
        String name;
        String icon;
        /** Id of the preset this page came from, or null. */
        String preset;
        int count = 8;
        /** Index i holds slot i; null for an empty slot. */
        List<Slot> slots = new ArrayList<>();
    }

    private static final class Profile {
        String name;
        int activePage;
        List<Page> pages = new ArrayList<>();
    }

    private static final class Data {
        /** Release fires by default, so right-click arms. */
        boolean armOnRelease;
        boolean showHud = true;
        boolean compatKeyEvents;
        int activeProfile;
        List<Profile> profiles = new ArrayList<>();
    }

    private static Data data = defaults();

    private static Data defaults() {
        Data d = new Data();
        d.profiles.add(newProfile("Profile 1"));
        return d;
    }

    private static Profile newProfile(String name) {
        Profile p = new Profile();
        p.name = name;
        p.pages.add(newPage("Page 1"));
        return p;
    }

    private static Page newPage(String name) {
        Page p = new Page();
        p.name = name;
        return p;
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("keywheel.json");
    }

    /** Reads the file; a missing or unreadable one gives the defaults. */
    public static void load() {
        Data d = null;
        try {
            d = GSON.fromJson(Files.readString(file()), Data.class);
        } catch (Exception ignored) { /* missing or unreadable -> defaults */ }
        data = d != null && !d.profiles.isEmpty() && d.profiles.stream().allMatch(WheelConfig::usable) ? d : defaults();
        data.activeProfile = Math.floorMod(data.activeProfile, data.profiles.size());
    }

    /** A profile needs a name and a page; its active page is brought into range. */
    private static boolean usable(Profile p) {
        if (p == null || p.name == null || p.pages == null || p.pages.isEmpty()) return false;
        p.activePage = Math.floorMod(p.activePage, p.pages.size());
        return true;
    }

    private static void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(data));
        } catch (Exception ignored) { /* best-effort persist; the in-memory state stays */ }
    }

    private static Profile profile() {
        return data.profiles.get(data.activeProfile);
    }

    private static Page page() {
        Profile p = profile();
        return p.pages.get(p.activePage);
    }

    // == Slots of the active page ====================================

    /** Null for an empty slot or one past count(). */
    public static Slot get(int i) {
        Page p = page();
        return i >= 0 && i < p.count && i < p.slots.size() ? p.slots.get(i) : null;
    }

    public static int count() {
        return page().count;
    }

    public static void setCount(int n) {
        page().count = Math.max(MIN_SLOTS, Math.min(MAX_SLOTS, n));
        save();
    }

    public static void set(int i, String keybind, String label, String icon) {
        put(i, slot(keybind, null, label, icon));
    }

    public static void setCommand(int i, String command, String label, String icon) {
        put(i, slot(null, command, label, icon));
    }

    public static void clear(int i) {
        put(i, null);
    }

    private static Slot slot(String keybind, String command, String label, String icon) {
        Slot s = new Slot();
        s.keybind = keybind;
        s.command = command;
        s.label = label;
        s.icon = icon;
        return s;
    }

    private static void put(int i, Slot s) {
        List<Slot> slots = page().slots;
        while (slots.size() <= i) slots.add(null);
        slots.set(i, s);
        save();
    }

    // == Pages of the active profile =================================

    public static int pageCount() {
        return profile().pages.size();
    }

    public static int activeIndex() {
        return profile().activePage;
    }

    /** Wraps round both ways. */
    public static void setActive(int i) {
        profile().activePage = Math.floorMod(i, pageCount());
        save();
    }

    public static String pageName() {
        return page().name;
    }

    public static void renamePage(String name) {
        page().name = name;
        save();
    }

    public static String pageIcon() {
        return page().icon;
    }

    /** Null clears the icon. */
    public static void setPageIcon(String id) {
        page().icon = id;
        save();
    }

    /** The new page becomes active. */
    public static void addPage() {
        Profile p = profile();
        p.pages.add(newPage("Page " + (p.pages.size() + 1)));
        p.activePage = p.pages.size() - 1;
        save();
    }

    /** Deletes the active page, never the last one. */
    public static void deletePage() {
        Profile p = profile();
        if (p.pages.size() < 2) return;
        p.pages.remove(p.activePage);
        p.activePage = Math.min(p.activePage, p.pages.size() - 1);
        save();
    }

    /** Adds a page of command slots, one per row {label, command, icon}, unless the active profile has it. */
    public static void addPresetPage(String id, String name, String icon, String[][] rows) {
        Profile p = profile();
        for (Page page : p.pages) if (id.equals(page.preset)) return;
        Page page = newPage(name);
        page.icon = icon;
        page.preset = id;
        page.count = rows.length;
        for (String[] row : rows) page.slots.add(slot(null, row[1], row[0], row[2]));
        p.pages.add(page);
        save();
    }

    // == Profiles ====================================================

    public static int profileCount() {
        return data.profiles.size();
    }

    public static int activeProfileIndex() {
        return data.activeProfile;
    }

    /** Wraps round both ways. */
    public static void setActiveProfile(int i) {
        data.activeProfile = Math.floorMod(i, profileCount());
        save();
    }

    public static String profileName() {
        return profile().name;
    }

    public static void renameProfile(String name) {
        profile().name = name;
        save();
    }

    /** The new profile becomes active; at most 16. */
    public static void addProfile() {
        if (profileCount() >= MAX_PROFILES) return;
        data.profiles.add(newProfile("Profile " + (profileCount() + 1)));
        data.activeProfile = profileCount() - 1;
        save();
    }

    /** Deletes the active profile, never the last one. */
    public static void deleteProfile() {
        if (profileCount() < 2) return;
        data.profiles.remove(data.activeProfile);
        data.activeProfile = Math.min(data.activeProfile, profileCount() - 1);
        save();
    }

    /** The active profile (name, pages, slots, icons) as one line of text. */
    public static String exportProfileCode() {
        return Base64.getEncoder().encodeToString(GSON.toJson(profile()).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds the code's profile as a new, active profile and returns its name; null, adding nothing, for a bad code. */
    public static String importProfileCode(String code) {
        if (code == null || code.isBlank()) return null;
        Profile p;
        try {
            p = GSON.fromJson(new String(Base64.getDecoder().decode(code.trim()), StandardCharsets.UTF_8), Profile.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (!usable(p)) return null;
        data.profiles.add(p);
        data.activeProfile = profileCount() - 1;
        save();
        return p.name;
    }

    // == Settings ====================================================

    public static boolean armOnRelease() {
        return data.armOnRelease;
    }

    public static void setArmOnRelease(boolean arm) {
        data.armOnRelease = arm;
        save();
    }

    public static boolean showHud() {
        return data.showHud;
    }

    public static void setShowHud(boolean show) {
        data.showHud = show;
        save();
    }

    /** Read from the file; nothing in the mod sets it. */
    public static boolean compatKeyEvents() {
        return data.compatKeyEvents;
    }

    /** Clears every keybind slot bound to one of the names, in every profile. */
    public static void removeBoundKeybinds(Set<String> names) {
        boolean changed = false;
        for (Profile p : data.profiles) {
            for (Page page : p.pages) {
                for (int i = 0; i < page.slots.size(); i++) {
                    Slot s = page.slots.get(i);
                    if (s != null && !s.isCommand() && names.contains(s.keybind)) {
                        page.slots.set(i, null);
                        changed = true;
                    }
                }
            }
        }
        if (changed) save();
    }
}
