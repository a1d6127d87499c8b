/*
 * Sets up one Forge channel that carries two messages: a server-to-client sync of disabled key
 * names and a client-to-server request to toggle one name. The channel is built from work queued
 * during common setup, and the three send helpers route a message to every player, to one player
 * or to the server. Because CHANNEL is only assigned by that queued work, nothing may be sent
 * before setup has run.
 */
package com.valrivex.keywheel.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class Network {
    /**
     * Null until build runs, so any send helper called earlier throws a NullPointerException.
     */
    private static SimpleChannel CHANNEL;
    private Network() {}

    public static void register(FMLCommonSetupEvent evt) {
        // Queued rather than run directly, so the channel is built on the main thread instead of
        // the parallel setup thread.
        evt.enqueueWork(Network::build);
    }

    private static void build() {
        // Both sides accept only protocol version 1 exactly, so raising the protocol number also
        // means changing both version tests.
        CHANNEL = ChannelBuilder
                .named(ResourceLocation.fromNamespaceAndPath("keywheel", "main"))
                .networkProtocolVersion(1)
                .clientAcceptedVersions(Channel.VersionTest.exact(1))
                .serverAcceptedVersions(Channel.VersionTest.exact(1))
                .optional()
                .simpleChannel();
        // Message ids come from registration order, so reordering these two registrations would
        // change the ids sent on the wire.
        CHANNEL.messageBuilder(SyncDisabledMsg.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncDisabledMsg::encode)
                .decoder(SyncDisabledMsg::decode)
                .consumerMainThread(SyncDisabledMsg::handle)
                .add();
        CHANNEL.messageBuilder(ToggleDisabledMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleDisabledMsg::encode)
                .decoder(ToggleDisabledMsg::decode)
                .consumerMainThread(ToggleDisabledMsg::handle)
                .add();
    }

    public static void toAllPlayers(Object msg) {
        // Sends to every connected player at once, used for broadcasting config changes.
        CHANNEL.send(msg, PacketDistributor.ALL.noArg());
    }

    public static void toClient(ServerPlayer player, Object msg) {
        CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
    }

    public static void toServer(Object msg) {
        CHANNEL.send(msg, PacketDistributor.SERVER.noArg());
    }
}
