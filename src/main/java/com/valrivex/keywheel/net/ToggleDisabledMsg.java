/*
 * Carries a client's request to disable or re-enable one key name in the server config. The name
 * is encoded before the flag, and decode reads them back in that order. On the server the request
 * is dropped unless every check passes, and a change is broadcast to all players only when the
 * config actually changed.
 */
package com.valrivex.keywheel.net;

import com.valrivex.keywheel.server.KeyWheelServerConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class ToggleDisabledMsg {
    private final String name;
    private final boolean disable;

    public ToggleDisabledMsg(String name, boolean disable) {
        this.name = name;
        this.disable = disable;
    }

    public static void encode(ToggleDisabledMsg m, FriendlyByteBuf buf) {
        buf.writeUtf(m.name);
        buf.writeBoolean(m.disable);
    }

    public static ToggleDisabledMsg decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the name is read before the flag, matching
        // encode.
        return new ToggleDisabledMsg(buf.readUtf(), buf.readBoolean());
    }

    public static void handle(ToggleDisabledMsg m, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // A null sender means the packet did not come from a player, so it is ignored.
            if (sp == null) return;
            // Needs both permission level 2 and creative mode; failing either silently drops the
            // request.
            if (!sp.hasPermissions(2) || !sp.isCreative()) return;
            if (m.name == null || m.name.isBlank()) return;

            // add and remove report whether the set changed, so repeating the same request
            // triggers no broadcast.
            boolean changed = m.disable
                    ? KeyWheelServerConfig.add(m.name)
                    : KeyWheelServerConfig.remove(m.name);

            if (changed) KeyWheelServerConfig.broadcast();
        });
        ctx.setPacketHandled(true);
    }
}
