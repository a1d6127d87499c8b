// Stand-in for the game, not the game: the bytes a payload is written to, over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public record RegistryFriendlyByteBuf(ByteBuf source) {
}
