package com.garrador.mixin;

import com.garrador.GarraDorAccessor;
import com.garrador.GarraDorMod;
import com.garrador.config.GarraDorConfig;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for ItemEntity to make death-dropped items invincible for a configurable time.
 * Other non-death items despawn when touched by lava/fire/explosions/magic.
 */
@Mixin(class_1542.class)
public abstract class ItemEntityMixin extends class_1297 implements GarraDorAccessor {

	@Shadow private int field_7204;
	@Shadow public int field_7202;
	@Shadow public abstract class_1799 method_6983();

	/**
	 * Per-entity state. garraDor_dropTime is only read while garraDor_isDeathDrop is true, and
	 * it is reset to 0 when cleared.
	 */
	@Unique private boolean garraDor_isDeathDrop = false;
	@Unique private long garraDor_dropTime = 0L;

	public ItemEntityMixin(class_1299<?> type, class_1937 world) {
		super(type, world);
	}

	/**
	 * Runs at the start of every tick. Removal is skipped while field_9236 is true.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void onTick(CallbackInfo ci) {
		// Check if death-dropped items have despawned based on config time
		if (!method_37908().field_9236 && garraDor_isDeathDrop) {
			// Hold back the game's item age, which discards at 6000 ticks, so despawnTime decides.
			field_7204 = 0;
			long currentTime = method_37908().method_8510();
			// Converts seconds to the unit of method_8510(): 1800 * 20 = 36000. The config is read
			// on every tick, so a changed INSTANCE applies to drops already on the ground.
			int despawnTicks = GarraDorConfig.get().despawnTime * 20;
			// Elapsed time is measured from garraDor_dropTime, which garraDor_markAsDeathDrop
			// sets.
			if (currentTime - garraDor_dropTime >= despawnTicks) {
				this.method_31472();
			}
		}
	}

	/**
	 * Death drops are checked before the source-name list. While protected, even the lava or fire
	 * names are cancelled, and only non-death items reach the list.
	 */
	@Inject(method = "damage", at = @At("HEAD"), cancellable = true)
	private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		String sourceName = source.method_5525();
		// Matched by exact string from method_5525(). Any other name goes on to the item's own damage.
		boolean isItemDestroyingDamage = "lava".equals(sourceName) ||
				"fire".equals(sourceName) ||
				"inFire".equals(sourceName) ||
				"explosion".equals(sourceName) ||
				"magic".equals(sourceName) ||
				"indirectMagic".equals(sourceName);

		// Death-dropped items: invincible for configurable time, then can take normal damage
		if (garraDor_isDeathDrop) {
			long currentTime = method_37908().method_8510();
			int invincibilityTicks = GarraDorConfig.get().invincibilityTime * 20;
			// The comparison is strict. With 1800 s, an elapsed 36000 is no longer protected.
			if (currentTime - garraDor_dropTime < invincibilityTicks) {
				cir.setReturnValue(false); // Cancel all damage during invincibility period
			}
			// After invincibility expires, allow normal damage
			return;
		}

		// Non-death items: immediately despawn when touched by item-destroying damage (lava, fire, explosions)
		if (isItemDestroyingDamage) {
			// The item is only removed when field_9236 is false, but true is returned either way.
			if (!method_37908().field_9236) {
				this.method_31472(); // Despawn the item
			}
			cir.setReturnValue(true); // Report the damage as handled (item is removed)
		}

		// All other damage types work normally on non-death items
	}

	@Unique
	@Override
	public void garraDor_markAsDeathDrop() {
		GarraDorMod.LOGGER.info("[GarraDor] garraDor_markAsDeathDrop() called for: {}", this.method_6983().method_7909().method_7848().getString());
		garraDor_isDeathDrop = true;
		// The world time is taken when the entity is marked. All later elapsed checks subtract
		// from this value.
		garraDor_dropTime = method_37908().method_8510();
	}

	@Unique
	@Override
	public boolean garraDor_isDeathDrop() {
		return garraDor_isDeathDrop;
	}

	@Unique
	@Override
	public void garraDor_clearDeathDrop() {
		garraDor_isDeathDrop = false;
		garraDor_dropTime = 0L;
	}

	// Clear the death drop flag and NBT when a player touches the item
	// This allows the item to behave like a normal item after being picked up
	@Inject(method = "onPlayerCollision", at = @At("HEAD"))
	private void onPlayerCollision(class_1657 player, CallbackInfo ci) {
		// Strip NBT IMMEDIATELY when touching (before pickup or rejection)
		class_1799 stack = this.method_6983();
		// Each step is guarded: the stack may have no compound, and the key may be absent. Both
		// keys are removed, and an emptied compound goes through method_7980(null).
		if (stack != null && stack.method_7985()) {
			class_2487 nbt = stack.method_7969();
			if (nbt != null && nbt.method_10545("GarraDor.IsDeathDrop")) {
				GarraDorMod.LOGGER.info("[GarraDor] Clearing NBT on collision pickup: {}", stack.method_7909().method_7848().getString());
				nbt.method_10551("GarraDor.IsDeathDrop");
				nbt.method_10551("GarraDor.DropTime");
				if (nbt.method_33133()) {
					stack.method_7980(null);
				}
			}
		}

		// Also clear the entity mixin flag
		if (garraDor_isDeathDrop) {
			// The flag is cleared on any collision with a player, whether or not the item is then
			// taken, so protection ends on first touch.
			GarraDorMod.LOGGER.info("[GarraDor] Clearing entity death drop flag");
			garraDor_clearDeathDrop();
		}
	}
}
