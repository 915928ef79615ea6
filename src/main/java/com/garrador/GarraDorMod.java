package com.garrador;

import com.garrador.config.GarraDorConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GarraDorMod implements ModInitializer {
	public static final String MOD_ID = "garrador";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Load config on mod initialization
		GarraDorConfig.load();

		// Config is loaded here first, so later GarraDorConfig.get() calls find INSTANCE already
		// set.
		LOGGER.info("Item Guard initialized!");
	}
}
