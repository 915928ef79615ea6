/*
 * Holds the mod's two death-drop timings, in seconds, as one shared instance backed by
 * garrador.json in the loader's config directory. load parses the file with Gson and falls back to
 * defaults when that fails. save writes the current values back out by hand, with comment lines.
 * get loads on first use if nothing has been loaded yet.
 */
package com.garrador.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.garrador.GarraDorMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class GarraDorConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("garrador.json");

	/**
	 * 1800 seconds is 30 minutes; ItemEntityMixin multiplies each setting by 20 to get ticks.
	 */
	public static final int DEFAULT_TIMER = 1800;

	// How long death-dropped items are protected from damage
	// Measured in SECONDS
	public int invincibilityTime = DEFAULT_TIMER;

	// How long until death-dropped items despawn
	// Measured in SECONDS
	public int despawnTime = DEFAULT_TIMER;

	private static GarraDorConfig INSTANCE;

	/**
	 * A missing, unreadable, empty or malformed file falls back to defaults and writes them out, so
	 * the file exists afterwards.
	 */
	public static void load() {
		if (Files.exists(CONFIG_PATH)) {
			try {
				String json = Files.readString(CONFIG_PATH);
				INSTANCE = GSON.fromJson(json, GarraDorConfig.class);
				// Gson returns null for empty content, so throwing here sends that case down the
				// same default-and-rewrite path as a parse error.
				if (INSTANCE == null) {
					throw new JsonParseException("Empty config");
				}
				GarraDorMod.LOGGER.info("Loaded Item Guard config");
			} catch (IOException | JsonParseException e) {
				GarraDorMod.LOGGER.error("Failed to load config, using defaults", e);
				INSTANCE = new GarraDorConfig();
				save();
			}
		} else {
			INSTANCE = new GarraDorConfig();
			save();
		}
	}

	/**
	 * Reads INSTANCE directly, so it must be set first; load always assigns it before calling. A
	 * write failure is only logged.
	 */
	public static void save() {
		try {
			// Manually construct JSON with comments
			StringBuilder json = new StringBuilder();
			json.append("{\n");
			json.append("  // How long death-dropped items are invincible to lava, fire, explosions, etc.\n");
			json.append("  // Measured in SECONDS. Default: 1800 (30 minutes)\n");
			json.append("  \"invincibilityTime\": ").append(INSTANCE.invincibilityTime).append(",\n\n");
			json.append("  // How long until death-dropped items despawn (vanilla is 6000 = 5 minutes)\n");
			json.append("  // Measured in SECONDS. Default: 1800 (30 minutes)\n");
			json.append("  \"despawnTime\": ").append(INSTANCE.despawnTime).append("\n");
			json.append("}\n");
			Files.writeString(CONFIG_PATH, json.toString());
		} catch (IOException e) {
			GarraDorMod.LOGGER.error("Failed to save config", e);
		}
	}

	public static GarraDorConfig get() {
		// Lazy fallback so callers still get a config if load was never run.
		if (INSTANCE == null) {
			load();
		}
		return INSTANCE;
	}
}
