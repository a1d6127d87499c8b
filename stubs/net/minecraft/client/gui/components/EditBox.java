// Stand-in for the game, not the game: a one-line text box that takes typing while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setHint(Component hint) { this.hint = hint; }

    public String getValue() { return value; }

    /** Sets the text, cut to the maximum length, and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c) {
        // Unlike the game's box, this stub checks no focus and keeps no cursor, so typing always
        // goes on the end and backspace always takes the last character.
        if (!visible || !active) return false;
        if (value.length() < maxLength) setValue(value + c);
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean keyPressed(KeyEvent ev) {
        if (!visible || !active || ev.key() != 42 || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void extractWidget(GuiGraphicsExtractor g) {
        g.text(font, value.isEmpty() && hint != null ? hint : Component.literal(value), x + 4, y + (height - 8) / 2,
                0xFFE0E0E0, true);
    }
}
