// Stand-in for the game, not the game: the server's connection to one client.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    /** The client's side of this connection. */
    public final Player client;

    public ServerGamePacketListenerImpl(Player client) {
        this.client = client;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return PayloadRegistrar.has(type);
    }
}
