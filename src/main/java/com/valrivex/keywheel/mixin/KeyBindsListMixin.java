/*
 * Swaps the first KeyMapping array local in the KeyBindsList constructor for the array returned by
 * DisabledKeybindsClient.filterVisible, so the controls list is built from that result.
 */
package com.valrivex.keywheel.mixin;

import com.valrivex.keywheel.client.DisabledKeybindsClient;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(KeyBindsList.class)
public class KeyBindsListMixin {
	/**
	 * STORE with ordinal 0 hooks the first KeyMapping[] local as it is assigned, before the
	 * constructor reads it.
	 */
	@ModifyVariable(method = "<init>", at = @At("STORE"), ordinal = 0)
	private KeyMapping[] keywheel$hideDisabled(KeyMapping[] mappings) {
		return DisabledKeybindsClient.filterVisible(mappings);
	}
}
