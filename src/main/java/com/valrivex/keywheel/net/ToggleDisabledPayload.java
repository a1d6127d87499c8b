/*
 * Defines a network payload pairing a keybind name with a disable flag, identified by one fixed
 * type and encoded as the name string followed by the flag.
 */
package com.valrivex.keywheel.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Packet carrying a keybind name and whether that keybind should be disabled
 * ({@code true}) or enabled again ({@code false}).
 */
public record ToggleDisabledPayload(String name, boolean disable)
        implements CustomPacketPayload {

    /**
     * Shared by every instance through type(), keyed as keywheel:toggle_disabled.
     */
    public static final Type<ToggleDisabledPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("keywheel", "toggle_disabled"));

    /**
     * Writes name then disable and reads them back in that order into the record constructor, so
     * reordering breaks decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleDisabledPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ToggleDisabledPayload::name,
                    ByteBufCodecs.BOOL, ToggleDisabledPayload::disable,
                    ToggleDisabledPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
