package com.valrivex.keywheel.mixin;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the keyboard handler's key press, so KeyTrigger can send a key event other listeners see. */
@Mixin(KeyboardHandler.class)
public interface KeyboardHandlerInvoker {
	@Invoker("keyPress")
	void keywheel$keyPress(long window, int action, KeyEvent event);
}
