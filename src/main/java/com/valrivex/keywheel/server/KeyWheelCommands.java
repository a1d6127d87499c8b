/*
 * Builds the /keywheel command tree, open only to sources with permission level 2. The list
 * subcommand reports the disabled set, reload re-reads keywheel-server.json, and disable or enable
 * changes one name. Each change that takes effect and each successful reload calls
 * KeyWheelServerConfig.broadcast, so connected players receive the new set. The command result is
 * 1 or 0 for toggles and the set size for list and reload.
 */
package com.valrivex.keywheel.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/** Server-side keywheel commands. All gated to permission level 2 (ops). */
public final class KeyWheelCommands {
	private KeyWheelCommands() {}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
			Commands.literal("keywheel").requires(s -> s.hasPermission(2))
				.then(Commands.literal("list").executes(KeyWheelCommands::list))
				.then(Commands.literal("reload").executes(KeyWheelCommands::reload))
				.then(Commands.literal("disable").then(
					Commands.argument("keybind", StringArgumentType.greedyString())
						.executes(ctx -> toggle(ctx, true))))
				.then(Commands.literal("enable").then(
					Commands.argument("keybind", StringArgumentType.greedyString())
						.executes(ctx -> toggle(ctx, false)))));
	}

	private static int toggle(CommandContext<CommandSourceStack> ctx, boolean disable) {
		// Trimming makes " key.jump" and "key.jump" the same entry.
		String name = StringArgumentType.getString(ctx, "keybind").trim();
		// add and remove return false when the set already matches, for example enabling a name
		// that was never disabled; that case gives the failure message and result 0.
		boolean changed = disable ? KeyWheelServerConfig.add(name) : KeyWheelServerConfig.remove(name);
		if (changed) {
			KeyWheelServerConfig.broadcast();
			ctx.getSource().sendSuccess(
				() -> Component.literal((disable ? "Disabled" : "Enabled") + " keybind '" + name + "' server-wide."),
				true);
			return 1;
		} else {
			ctx.getSource().sendFailure(
				Component.literal("Keybind '" + name + "' was already " + (disable ? "disabled" : "enabled") + "."));
			return 0;
		}
	}

	private static int list(CommandContext<CommandSourceStack> ctx) {
		Set<String> set = KeyWheelServerConfig.view();
		if (set.isEmpty()) {
			ctx.getSource().sendSuccess(() -> Component.literal("No keybinds are disabled."), false);
		} else {
			ctx.getSource().sendSuccess(
				() -> Component.literal(set.size() + " disabled: " + String.join(", ", set)), false);
		}
		// The result is the count shown, so 0 when nothing is disabled.
		return set.size();
	}

	private static int reload(CommandContext<CommandSourceStack> ctx) {
		// A failed read keeps the set in memory and broadcasts nothing.
		if (!KeyWheelServerConfig.load()) {
			ctx.getSource().sendFailure(Component.literal(
				"Could not read keywheel-server.json; kept the disabled keybinds in memory, unsaved until it reads."));
			return 0;
		}
		KeyWheelServerConfig.broadcast();
		// The size comes from a fresh snapshot taken after the reload.
		int n = KeyWheelServerConfig.view().size();
		ctx.getSource().sendSuccess(
			() -> Component.literal("Reloaded keywheel-server.json (" + n + " disabled) and synced all players."),
			true);
		return n;
	}

}
