/*
 * Registers the two keywheel payloads under version "1" and handles both ends. The server's full
 * disabled set is applied on the client, and a client's toggle request is checked on the server
 * and then applied to KeyWheelServerConfig. The registrar is optional, so peers without these
 * channels can still connect. Because of that, both sending paths check the channel first.
 */
package com.valrivex.keywheel.net;

import com.valrivex.keywheel.client.DisabledKeybindsClient;
import com.valrivex.keywheel.server.KeyWheelServerConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class KeybindNet {
	private KeybindNet() {}

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar reg = event.registrar("1").optional();
		reg.playToClient(SyncDisabledPayload.TYPE, SyncDisabledPayload.STREAM_CODEC, KeybindNet::handleSyncClient);
		reg.playToServer(ToggleDisabledPayload.TYPE, ToggleDisabledPayload.STREAM_CODEC, KeybindNet::handleToggle);
	}

	// client
	private static void handleSyncClient(SyncDisabledPayload payload, IPayloadContext ctx) {
		// Handlers are called off the main thread, so the apply is queued onto it.
		ctx.enqueueWork(() -> DisabledKeybindsClient.apply(payload.names()));
	}

	public static void sendToggle(String name, boolean disable) {
		ClientPacketListener conn = Minecraft.getInstance().getConnection();
		// A null connection means the client is not connected to any server, so the toggle is
		// dropped.
		if (conn == null) return;
		if (!conn.hasChannel(ToggleDisabledPayload.TYPE)) return; // server doesn't speak us
		ClientPacketDistributor.sendToServer(new ToggleDisabledPayload(name, disable));
	}

	// server
	private static void handleToggle(ToggleDisabledPayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			Player player = ctx.player();
			if (!(player instanceof ServerPlayer sp)) return;

			// Hard gate: only level-2+ creative players may toggle, regardless of UI.
			if (!sp.hasPermissions(2) || !sp.isCreative()) return;

			// Null or blank names are dropped so no empty entry reaches the stored set.
			if (payload.name() == null || payload.name().isBlank()) return;

			boolean changed = payload.disable() ?
				KeyWheelServerConfig.add(payload.name()) :
				KeyWheelServerConfig.remove(payload.name());
			// Only a real change is broadcast; disabling a name that is already disabled sends
			// nothing.
			if (changed) KeyWheelServerConfig.broadcast();
		});
	}
}
