package com.valrivex.keywheel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Runs a slot's command string through the player's own client.
 *
 * Trailing {@code ...} opens the text in the chat line for the player to finish.
 *
 * <p>Runs go through the client connection, so they're subject to the server's
 * normal permission checks.
 */
public final class CommandRunner {
    private CommandRunner() {}

    // The pending ... draft, held until the next client tick opens it.
    private static String pendingDraft;

    /**
     * If a ... draft was requested, open the chat with its prefill and consume it.
     * Returns whether it did.
     */
    public static boolean openDraft() {
        String text = pendingDraft;
        // No draft pending: the caller goes on with its normal dispatch.
        if (text == null) return false;
        // Cleared before the screen opens, so each draft opens exactly once.
        pendingDraft = null;
        Minecraft.getInstance().gui.setScreen(new ChatScreen(text, false));
        return true;
    }

    public static void run(String raw) {
        if (raw == null) return;
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener conn = mc.getConnection();
        if (mc.player == null || conn == null) return;
        String msg = raw.trim();
        if (msg.isEmpty()) return;

        // Trailing "..." = leave the command unfinished for the player to complete.
        if (msg.endsWith("...")) {
            // "/tp ..." becomes "/tp ", and "/say hi..." becomes "/say hi " once a space is added.
            // A bare "..." becomes " ".
            String text = msg.substring(0, msg.length() - 3);
            if (!text.endsWith(" ")) text = text + " ";
            // The draft is never sent; the player has to submit it from chat.
            pendingDraft = text;  // opened on a later tick
            return;
        }

        // Strip a leading '/' — sendCommand takes the command WITHOUT the slash.
        if (msg.startsWith("/")) {
            String cmd = msg.substring(1).trim();
            // A lone "/" or "/ " sends nothing.
            if (!cmd.isEmpty()) conn.sendCommand(cmd);
        } else {
            // Text without a slash goes out as a chat message.
            conn.sendChat(msg);
        }
    }
}
