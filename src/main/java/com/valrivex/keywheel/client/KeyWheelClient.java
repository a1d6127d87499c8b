/*
 * Registers the key category and mappings on the mod event bus and loads the wheel configuration
 * during client setup.
 */
package com.valrivex.keywheel.client;

import com.valrivex.keywheel.WheelConfig;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/** Client event wiring: key mappings + config load. */
public final class KeyWheelClient {

    private KeyWheelClient() {}

    /**
     * The listeners only take effect if this runs before the bus posts key registration and client
     * setup.
     */
    public static void init(IEventBus modBus) {
        modBus.addListener(KeyWheelClient::onRegisterKeys);
        modBus.addListener(KeyWheelClient::onClientSetup);
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.registerCategory(ModKeys.CATEGORY);
        event.register(ModKeys.OPEN_WHEEL);
        for (KeyMapping k : ModKeys.PAGE_KEYS) {
            event.register(k);
        }
        event.register(ModKeys.FIRE_ARMED);
        event.register(ModKeys.NEXT_PROFILE);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // Queued so the configuration loads on the main thread after setup dispatch.
        event.enqueueWork(WheelConfig::load);
    }
}
