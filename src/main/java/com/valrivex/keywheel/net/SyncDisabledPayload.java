/*
 * Carries the whole disabled keybind set from the server to a client in one payload, not a single
 * change. Its TYPE is also what both sides check with hasChannel before sending.
 */
package com.valrivex.keywheel.net;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** server→client: the full authoritative disabled-name set. */
public record SyncDisabledPayload(Set<String> names) implements CustomPacketPayload {
	public static final Type<SyncDisabledPayload> TYPE =
		new Type<>(Identifier.fromNamespaceAndPath("keywheel", "sync_disabled"));

	/**
	 * Writes a length-prefixed list of UTF-8 strings and decodes into a HashSet, so the server's
	 * insertion order is lost on the client.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SyncDisabledPayload> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.collection(HashSet::new, ByteBufCodecs.STRING_UTF8), SyncDisabledPayload::names,
			SyncDisabledPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
