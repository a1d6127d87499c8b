package com.valrivex.keywheel.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrivex.keywheel.net.SyncDisabledPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Server-authoritative list of disabled keybind names; flat file keywheel-server.json. */
public final class KeyWheelServerConfig {
	/**
	 * Synchronized because the network, command and lifecycle paths may touch it; iteration still
	 * needs an explicit lock on this set.
	 */
	private static final Set<String> disabled = Collections.synchronizedSet(new LinkedHashSet<>());
	private static Path file;
	/** Set while the file could not be read, so no save writes over the entries it holds. */
	private static boolean unreadable;

	private KeyWheelServerConfig() {}

	/**
	 * Called on server starting and on reload. Loads the file, creating it if missing.
	 * @return false if the file could not be read; the set in memory is then kept
	 */
	public static boolean load() {
		// Stored in the config directory as keywheel-server.json, independent of any world.
		file = FMLPaths.CONFIGDIR.get().resolve("keywheel-server.json");
		// Read into a fresh set first, so a parse failure part way leaves the old set whole.
		Set<String> read = new LinkedHashSet<>();
		try {
			// A missing file is created holding an empty "disabled" array.
			if (!Files.exists(file)) { unreadable = false; disabled.clear(); save(); return true; }
			JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
			if (root.has("disabled") && root.get("disabled").isJsonArray()) {
				for (JsonElement el : root.getAsJsonArray("disabled")) {
					// Null and blank entries are skipped; a non-string element makes getAsString
					// throw, which fails the whole load.
					if (el == null || el.isJsonNull()) continue;
					String s = el.getAsString();
					if (s != null && !s.isBlank()) read.add(s);
				}
			}
		} catch (Exception e) {
			// Corrupt/unreadable -> keep the set in memory, and leave the file as-is until a load
			// reads it.
			unreadable = true;
			return false;
		}
		unreadable = false;
		synchronized (disabled) { disabled.clear(); disabled.addAll(read); }
		return true;
	}

	public static void save() {
		if (unreadable) return;
		if (file == null) file = FMLPaths.CONFIGDIR.get().resolve("keywheel-server.json");
		JsonObject root = new JsonObject();
		JsonArray arr = new JsonArray();
		// The lock is held while copying, since iterating a synchronized set is not guarded by its
		// own methods.
		synchronized (disabled) { for (String s : disabled) arr.add(s); }
		root.add("disabled", arr);
		try {
			Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(root));
		} catch (Exception ignored) { /* best-effort persist; the in-memory set stays authoritative */ }
	}

	/** @return true if the set changed */
	public static boolean add(String name) {
		// Saves only when the set actually changed, so repeating an add or remove touches no file.
		boolean changed = disabled.add(name);
		if (changed) save();
		return changed;
	}

	public static boolean remove(String name) {
		boolean changed = disabled.remove(name);
		if (changed) save();
		return changed;
	}

	public static boolean isDisabled(String name) { return disabled.contains(name); }

	/** Snapshot (used for SyncDisabledPayload + /keywheel list). */
	public static Set<String> view() {
		// Returns a copy, so callers can iterate it without the lock and cannot change the stored
		// set.
		synchronized (disabled) { return new LinkedHashSet<>(disabled); }
	}

	/** Push current set to all connected players (commands and toggle packets call this). */
	public static void broadcast() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		// No server is running, e.g. before start, so there is nobody to sync to.
		if (server == null) return;
		SyncDisabledPayload payload = new SyncDisabledPayload(view());
		for (ServerPlayer p : server.getPlayerList().getPlayers()) {
			// Players without the mod lack the channel and are skipped.
			if (p.connection.hasChannel(SyncDisabledPayload.TYPE)) {
				PacketDistributor.sendToPlayer(p, payload);
			}
		}
	}
}
