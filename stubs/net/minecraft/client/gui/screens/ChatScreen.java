// Stand-in for the game, not the game: the chat line; Enter sends "/..." as a command and anything else as chat.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;
    private EditBox input;

    /**
     * The isDraft flag is ignored here, and this screen keeps no sent-message history and shows no
     * command suggestions, both of which the game's chat screen has.
     */
    public ChatScreen(String initial, boolean isDraft) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = addRenderableWidget(new EditBox(font, 2, height - 14, width - 4, 12, Component.literal("Chat")));
        input.setMaxLength(256);
        input.setValue(initial);
        setInitialFocus(input);
    }

    @Override
    public boolean keyPressed(KeyEvent ev) {
        if (ev.key() != 40) return super.keyPressed(ev);
        String text = input.getValue().trim();
        ClientPacketListener conn = minecraft.getConnection();
        if (conn != null && !text.isEmpty()) {
            if (text.startsWith("/")) conn.sendCommand(text.substring(1));
            else conn.sendChat(text);
        }
        onClose();
        return true;
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
