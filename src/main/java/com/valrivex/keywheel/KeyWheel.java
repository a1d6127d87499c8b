package com.valrivex.keywheel;

import com.valrivex.keywheel.client.KeyWheelClient;
import com.valrivex.keywheel.net.KeybindNet;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * The mod's entry point, constructed by the loader. ClientTick, HudOverlay and ServerEvents are
 * {@code @EventBusSubscriber} classes the loader registers itself.
 */
@Mod("keywheel")
public final class KeyWheel {
    public KeyWheel(IEventBus modBus, Dist dist) {
        modBus.addListener(KeybindNet::register);
        if (dist == Dist.CLIENT) KeyWheelClient.init(modBus);
    }
}
