// Stand-in for the game, not the game: text, literal or translated, with appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String literal;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static Component literal(String text) { return new Component(text, null); }

    public static Component translatable(String key) { return new Component(null, key); }

    /**
     * The style is ignored and this component returned unchanged, unlike the game, where withStyle
     * sets the formatting.
     */
    public Component withStyle(ChatFormatting style) { return this; }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : Language.get(key));
        for (Component c : siblings) out.append(c.getString());
        return out.toString();
    }
}
