// Stand-in for the game, not the game: codecs for strings, booleans and collections.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /** A length, then the UTF-8 bytes. */
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Four-byte int length, unlike the game's VarInt length with a size cap.
        buf.source().writeInt(bytes.length);
        buf.source().writeBytes(bytes);
    }, buf -> buf.source().readCharSequence(buf.source().readInt(), StandardCharsets.UTF_8).toString());

    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL =
            StreamCodec.of((buf, b) -> buf.source().writeBoolean(b), buf -> buf.source().readBoolean());

    /** A count, then each element. */
    public static <V, C extends Collection<V>> StreamCodec<RegistryFriendlyByteBuf, C> collection(
            IntFunction<C> factory, StreamCodec<RegistryFriendlyByteBuf, V> element) {
        return StreamCodec.of((buf, values) -> {
            // Four-byte count here too, where the game writes a VarInt.
            buf.source().writeInt(values.size());
            for (V v : values) element.encode(buf, v);
        }, buf -> {
            int n = buf.source().readInt();
            C out = factory.apply(n);
            for (int i = 0; i < n; i++) out.add(element.decode(buf));
            return out;
        });
    }
}
