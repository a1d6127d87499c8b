/*
 * Carries the whole set of disabled key names from server to client, written as a count followed
 * by each name. On arrival, the client hands the rebuilt set to DisabledKeybindsClient on the main
 * thread.
 */
package com.valrivex.keywheel.net;

import com.valrivex.keywheel.client.DisabledKeybindsClient;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SyncDisabledMsg {
    private final Set<String> names;
    public SyncDisabledMsg(Set<String> names) { this.names = names; }

    public static void encode(SyncDisabledMsg m, FriendlyByteBuf buf) {
        // Count prefix first; for example, {"a","b"} is written as varint 2, then "a", then "b".
        buf.writeVarInt(m.names.size());
        for (String s : m.names) buf.writeUtf(s);
    }

    public static SyncDisabledMsg decode(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // Keeps the order the names were sent in, and any repeated name collapses to one entry.
        Set<String> set = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) {
            set.add(buf.readUtf());
        }
        return new SyncDisabledMsg(set);
    }

    public static void handle(SyncDisabledMsg m, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() ->
                DisabledKeybindsClient.apply(m.names)
        );
        ctx.setPacketHandled(true);
    }
}
