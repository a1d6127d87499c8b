// Stand-in for the game, not the game: a named action bound to a key, with its clicks and held state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    /**
     * A list here, so two mappings with one name both stay; the game keeps its table of all
     * mappings keyed by name, where the later one replaces the earlier.
     */
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private KeyModifier modifier = KeyModifier.NONE;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(code);
        ALL.add(this);
        resetMapping();
    }

    public record Category(Identifier id) {
        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }

    /** Rebuilds the lookup from key to the mappings bound to it. */
    public static void resetMapping() {
        BY_KEY.clear();
        for (KeyMapping km : ALL) BY_KEY.computeIfAbsent(km.key, k -> new ArrayList<>()).add(km);
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping km : BY_KEY.getOrDefault(key, List.of())) km.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping km : BY_KEY.getOrDefault(key, List.of())) km.setDown(down);
    }

    public static void releaseAll() {
        for (KeyMapping km : ALL) km.setDown(false);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public InputConstants.Key getKey() { return key; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) { isDown = down; }

    public boolean isUnbound() { return key == InputConstants.UNKNOWN; }

    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }

    public KeyModifier getKeyModifier() { return modifier; }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.modifier = modifier;
        this.key = key;
    }
}
