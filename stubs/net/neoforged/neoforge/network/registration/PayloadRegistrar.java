// Stand-in for the game's loader, not the loader: each payload type's codec and handler, and delivery to the other side.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Channel<T>(boolean toClient, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                              IPayloadHandler<T> handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> CHANNELS = new HashMap<>();

    /**
     * Marks nothing optional here; the loader lets the other side lack such channels.
     */
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.put(type, new Channel<>(true, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.put(type, new Channel<>(false, codec, handler));
        return this;
    }

    public static boolean has(CustomPacketPayload.Type<?> type) { return CHANNELS.containsKey(type); }

    /** Encodes the payload with its codec, decodes it on the other side, and calls that side's handler. */
    @SuppressWarnings("unchecked")
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Channel<CustomPacketPayload> channel = (Channel<CustomPacketPayload>) CHANNELS.get(payload.type());
        if (channel == null || channel.toClient() != toClient)
            throw new IllegalStateException("No channel " + payload.type().id() + (toClient ? " to the client" : " to the server"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, payload);
        // Runs at once in this call, with no network or thread hop, unlike the loader.
        channel.handler().handle(channel.codec().decode(buf), () -> receiver);
    }
}
