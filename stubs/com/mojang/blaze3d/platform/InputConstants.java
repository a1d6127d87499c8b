// Stand-in for the game, not the game: keys by SDL scancode or mouse button, and the keys held now.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    private InputConstants() {}

    /** Keyboard scancodes held down now, kept by the keyboard handler. */
    public static final Set<Integer> HELD = new HashSet<>();
    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    public static boolean isKeyDown(int code) {
        return HELD.contains(code);
    }

    /** The key a name such as key.keyboard.v or key.mouse.left stands for; UNKNOWN when none. */
    public static Key getKey(String name) {
        for (Type t : Type.values())
            for (int c = -1; c < 512; c++)
                if (t.name(c).equals(name)) return t.getOrCreate(c);
        return UNKNOWN;
    }

    public enum Type {
        KEYBOARD, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c, name(c)));
        }

        private String name(int c) {
            if (this == MOUSE) return "key.mouse." + (c >= 0 && c < 3 ? new String[]{"left", "right", "middle"}[c] : c + 1);
            String s;
            if (c >= 4 && c <= 29) s = String.valueOf((char) ('a' + c - 4));
            else if (c >= 30 && c <= 38) s = String.valueOf(c - 29);
            else if (c >= 58 && c <= 69) s = "f" + (c - 57);
            else s = switch (c) {
                case -1 -> "unknown";
                case 39 -> "0";
                case 40 -> "enter";
                case 41 -> "esc";
                case 42 -> "backspace";
                case 43 -> "tab";
                case 44 -> "space";
                case 224 -> "lctrl";
                case 225 -> "lshift";
                case 226 -> "lalt";
                default -> String.valueOf(c);
            };
            return "key.keyboard." + s;
        }
    }

    /** One key; there is a single instance per type and code. */
    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public String getName() { return name; }

        public Component getDisplayName() {
            String s = name.substring(name.lastIndexOf('.') + 1);
            // Letters, digits and function keys show as themselves; the rest have names.
            return s.matches("[a-z0-9]|f\\d+") && type == Type.KEYBOARD
                    ? Component.literal(s.toUpperCase()) : Component.translatable(name);
        }
    }
}
