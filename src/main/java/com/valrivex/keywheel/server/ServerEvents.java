/*
 * Hooks server events for the keywheel mod. On server start the disabled set is loaded from its
 * file, and commands are registered with the dispatcher. At login, each player whose connection
 * has the sync channel is sent the current set.
 */
package com.valrivex.keywheel.server;

import com.valrivex.keywheel.net.SyncDisabledPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "keywheel")
public final class ServerEvents {
	private ServerEvents() {}

	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		// The result of load is ignored here; a failed read leaves the set already in memory.
		KeyWheelServerConfig.load();
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		KeyWheelCommands.register(event.getDispatcher());
	}

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer sp) {
			// Players without the channel are skipped, since the payload registration is optional.
			if (!sp.connection.hasChannel(SyncDisabledPayload.TYPE)) return;
			PacketDistributor.sendToPlayer(sp, new SyncDisabledPayload(KeyWheelServerConfig.view()));
		}
	}
}
