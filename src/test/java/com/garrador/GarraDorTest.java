package com.garrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrador.config.GarraDorConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

// Runs under the loader stand-in (the surefire JVM has its agent), so the mixins are applied.
class GarraDorTest {
	private static final Path CONFIG = Path.of("config", "garrador.json");
	private static final class_1282 LAVA = new class_1282("lava");

	/**
	 * Writes the file, then reloads; Files.writeString creates no parent folder, so config/ must
	 * already exist.
	 */
	private static void config(String json) throws Exception {
		Files.writeString(CONFIG, json);
		GarraDorConfig.load();
	}

	private static void assertConfig(int invincibilityTime, int despawnTime) {
		assertEquals(invincibilityTime, GarraDorConfig.get().invincibilityTime);
		assertEquals(despawnTime, GarraDorConfig.get().despawnTime);
	}

	private static class_1542 deathDrop(class_1937 world) {
		class_1657 player = new class_1657(world);
		player.method_31548().method_7394(new class_1799(new class_1792("bone")));
		player.method_6033(0);
		player.method_6078(LAVA);
		return (class_1542) world.entities.get(world.entities.size() - 1);
	}

	/**
	 * A living player's drop: the stub sets a 40-tick pickup delay and adds the item entity to the
	 * world.
	 */
	private static class_1542 thrown(class_1937 world) {
		return new class_1657(world).method_7329(new class_1799(new class_1792("dirt")), false, true);
	}

	/**
	 * Casts to the accessor interface that the mixins add; without them the cast throws
	 * ClassCastException.
	 */
	private static boolean isDeathDrop(class_1542 item) {
		return ((GarraDorAccessor) item).garraDor_isDeathDrop();
	}

	private static void tick(class_1937 world, int ticks) {
		for (int i = 0; i < ticks; i++) {
			world.tick();
		}
	}

	/**
	 * Unbreakable stands for unrelated NBT, which stripping must keep.
	 */
	private static class_1799 withMarkers(class_1799 stack, boolean otherNbt) {
		class_2487 nbt = new class_2487();
		nbt.method_10556("GarraDor.IsDeathDrop", true);
		nbt.method_10544("GarraDor.DropTime", 5L);
		if (otherNbt) {
			nbt.method_10556("Unbreakable", true);
		}
		stack.method_7980(nbt);
		return stack;
	}

	/**
	 * Without other NBT no compound may remain, since method_7985 is false only for a null one.
	 */
	private static void assertMarkersStripped(class_1799 stack, boolean otherNbt) {
		class_2487 nbt = stack.method_7969();
		assertEquals(otherNbt, stack.method_7985());
		if (otherNbt) {
			assertFalse(nbt.method_10545("GarraDor.IsDeathDrop"));
			assertFalse(nbt.method_10545("GarraDor.DropTime"));
			assertTrue(nbt.method_10545("Unbreakable"));
		}
	}

	@Test
	void configFileIsCreatedWithDefaultsWhenMissing() throws Exception {
		// Non-default values come first, so seeing 1800 after the delete proves a fresh load with
		// defaults.
		config("{\"invincibilityTime\": 5, \"despawnTime\": 5}");
		Files.delete(CONFIG);
		GarraDorConfig.load();
		assertConfig(1800, 1800);
		assertTrue(Files.readString(CONFIG).contains("// How long until death-dropped items despawn"));
	}

	@Test
	void configIsReadWithItsCommentsAndAKeyLeftOutKeepsItsDefault() throws Exception {
		config("{\n  // protection\n  \"invincibilityTime\": 5\n}\n");
		assertConfig(5, 1800);
	}

	@Test
	void unreadableEmptyOrMalformedConfigFallsBackToDefaults() throws Exception {
		config("{\"invincibilityTime\": 5, \"despawnTime\": 5}");
		Files.delete(CONFIG);
		// A folder where the file should be makes it unreadable; the finally block deletes it for
		// later tests.
		Files.createDirectory(CONFIG);
		try {
			GarraDorConfig.load();
			assertConfig(1800, 1800);
		} finally {
			Files.delete(CONFIG);
		}
		for (String json : List.of("", "{\"invincibilityTime\": 5,,")) {
			config(json);
			assertConfig(1800, 1800);
		}
	}

	@Test
	void deathMarksDropsAndALivingPlayersDropIsNotMarked() {
		class_1937 world = new class_1937(false);
		assertTrue(isDeathDrop(deathDrop(world)));
		assertFalse(isDeathDrop(thrown(world)));
	}

	@Test
	void deathDropIgnoresAllDamageUntilInvincibilityTimeThenTakesTheGamesDamage() throws Exception {
		// invincibilityTime 1 means 20 ticks: after 19 ticks lava is refused, and after the 20th
		// the 5 damage empties the stub's 5 health.
		config("{\"invincibilityTime\": 1}");
		class_1937 world = new class_1937(false);
		class_1542 drop = deathDrop(world);
		tick(world, 19);
		assertFalse(drop.method_5643(LAVA, 5) || drop.method_31481());
		tick(world, 1);
		assertTrue(drop.method_5643(LAVA, 5) && drop.method_31481());
	}

	@Test
	void deathDropOutlivesTheGamesAgeAndDespawnsAfterDespawnTimeOnTheServerOnly() throws Exception {
		// despawnTime 301 means 6020 ticks, past the game's 6000-tick age limit; the touch lands
		// inside the 40-tick pickup delay, so it only ends protection, and that drop goes at 6000.
		config("{\"despawnTime\": 301}");
		class_1937 world = new class_1937(false);
		class_1937 client = new class_1937(true);
		class_1542 drop = deathDrop(world);
		class_1542 touched = deathDrop(world);
		class_1542 clientDrop = deathDrop(client);
		touched.method_5694(new class_1657(world));
		tick(world, 6000);
		assertTrue(touched.method_31481());
		tick(world, 19);
		assertFalse(drop.method_31481());
		tick(world, 1);
		assertTrue(drop.method_31481());
		tick(client, 6020);
		assertFalse(clientDrop.method_31481());
	}

	@Test
	void otherItemsAreDestroyedByDestroyingDamageOnTheServerOnly() {
		class_1937 world = new class_1937(false);
		// One point of damage must destroy these at once, though the stub's 5 health alone would
		// survive it.
		for (String name : List.of("lava", "fire", "inFire", "explosion", "magic", "indirectMagic")) {
			class_1542 item = thrown(world);
			assertTrue(item.method_5643(new class_1282(name), 1) && item.method_31481(), name);
		}
		class_1542 onClient = thrown(new class_1937(true));
		assertTrue(onClient.method_5643(LAVA, 1) && !onClient.method_31481());
		class_1542 cactus = thrown(world);
		// Cactus is not a destroying source, so only the stub's health applies: 5 damage takes it
		// from 5 to 0.
		assertTrue(cactus.method_5643(new class_1282("cactus"), 5) && cactus.method_31481());
	}

	@Test
	void touchOrPickupEndsProtectionAndStripsTheMarkers() throws Exception {
		config("{}");
		class_1937 world = new class_1937(false);
		class_1657 player = new class_1657(world);
		class_1542 touched = deathDrop(world);
		withMarkers(touched.method_6983(), true);
		touched.method_5694(player);
		assertFalse(isDeathDrop(touched));
		assertMarkersStripped(touched.method_6983(), true);
		assertTrue(touched.method_5643(LAVA, 1) && touched.method_31481());
		class_1542 pickedUp = deathDrop(world);
		withMarkers(pickedUp.method_6983(), false);
		// Clearing the pickup delay lets the touch below pick the stack up.
		pickedUp.field_7202 = 0;
		pickedUp.method_5694(player);
		assertTrue(pickedUp.method_31481());
		assertTrue(player.method_31548().field_7547.contains(pickedUp.method_6983()));
		assertMarkersStripped(pickedUp.method_6983(), false);
	}

	@Test
	void droppingOrStoringAStackStripsTheMarkers() {
		class_1937 world = new class_1937(false);
		class_1799 dropped = withMarkers(new class_1799(new class_1792("apple")), true);
		new class_1657(world).method_7329(dropped, false, true);
		assertMarkersStripped(dropped, true);
		class_1799 stored = withMarkers(new class_1799(new class_1792("apple")), false);
		new class_1657(world).method_31548().method_7394(stored);
		assertMarkersStripped(stored, false);
	}
}
