// Stand-in for the game, not the game: the client's connection to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    /** The server's side of this connection. */
    public final ServerPlayer remote;

    public ClientPacketListener(ServerPlayer remote) {
        this.remote = remote;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return PayloadRegistrar.has(type);
    }

    /** Runs a command, given without its slash, on the server as this player. */
    public void sendCommand(String command) {
        System.out.println("command: /" + command);
        remote.server.performCommand(remote.createCommandSourceStack(), command);
    }

    public void sendChat(String message) {
        System.out.println("chat: <" + remote.getName() + "> " + message);
    }
}
