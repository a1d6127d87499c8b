package com.valrivex.keywheel.client;

import com.valrivex.keywheel.WheelConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * On-screen indicator: shows the active wheel profile name when there is more
 * than one profile, and the name of the slot currently armed for the
 * {@code Fire Armed Slot} key. Drawn every frame so it tracks cycling and
 * arming live.
 */
@EventBusSubscriber(modid = "keywheel", value = Dist.CLIENT)
public final class HudOverlay {
    private HudOverlay() {}

    /** The indicator lines to draw this frame, or empty when hidden. */
    static List<String> lines(Minecraft mc) {
        // An empty list means draw nothing at all, not even the background box.
        List<String> out = new ArrayList<>();
        // Draw nothing (no box) while hidden — HUD off, hidden, or a screen open.
        if (!WheelConfig.showHud()
                || mc.player == null || mc.gui.screen() != null
                || mc.gui.hud.isHidden()) return out;
        // With a single profile its name is not shown.
        if (WheelConfig.profileCount() > 1) {
            out.add("Wheel: " + WheelConfig.profileName());
        }
        if (ArmedSlot.isArmed()) {
            out.add("Armed: " + ArmedSlot.display());
        }
        return out;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        List<String> ls = lines(mc);
        if (ls.isEmpty()) return;

        GuiGraphicsExtractor g = event.getGuiGraphics();
        int w = 0;
        // The box width follows the widest line.
        for (String l : ls) w = Math.max(w, mc.font.width(l));
        int x = 2, y = 2;
        // 10 px per line plus 4 px padding: two lines make a 24 px tall box, 6 px wider than the
        // widest text.
        g.fill(x, y, x + w + 6, y + ls.size() * 10 + 4, 0x90000000);
        for (int i = 0; i < ls.size(); i++) {
            // Light-gray profile line, gold "Armed" line.
            g.text(mc.font, ls.get(i), x + 3, y + 3 + i * 10,
                    i == ls.size() - 1 && ArmedSlot.isArmed() ? 0xFFFFC94A : 0xFFE0E0E0, false);
        }
    }
}
