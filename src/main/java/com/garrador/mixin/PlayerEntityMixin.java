package com.garrador.mixin;

import com.garrador.GarraDorAccessor;
import com.garrador.GarraDorMod;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tracks death-dropped items from players.
 */
@Mixin(class_1657.class)
public class PlayerEntityMixin {

    // Intercept dropItem to strip NBT
    @Inject(method = "dropItem(Lnet/minecraft/item/ItemStack;ZZ)Lnet/minecraft/entity/ItemEntity;", at = @At("HEAD"))
    private void onDropItem(class_1799 stack, boolean throwRandomly, boolean retainOwnership, CallbackInfoReturnable<class_1542> cir) {
        // Runs at HEAD, before the entity is made, so the stack has no marker keys by then. This
        // is the same removal as in ItemEntityMixin and PlayerInventoryMixin, so keep the key
        // names in step.
        if (stack != null && stack.method_7985()) {
            // Strip NBT IMMEDIATELY before creating entity
            class_2487 nbt = stack.method_7969();
            if (nbt != null && nbt.method_10545("GarraDor.IsDeathDrop")) {
                GarraDorMod.LOGGER.info("[GarraDor] Stripping NBT on drop: {}", stack.method_7909().method_7848().getString());
                nbt.method_10551("GarraDor.IsDeathDrop");
                nbt.method_10551("GarraDor.DropTime");
                if (nbt.method_33133()) {
                    stack.method_7980(null);
                }
            }
        }
    }

    // Mark the dropped entity as a death drop if the player is dying
    // ordinal = 0 targets the first ItemEntity local
    @ModifyVariable(method = "dropItem(Lnet/minecraft/item/ItemStack;ZZ)Lnet/minecraft/entity/ItemEntity;", at = @At("RETURN"), ordinal = 0)
    private class_1542 modifyDroppedItem(class_1542 itemEntity) {
        // Runs at RETURN with the created entity. A null entity is passed through unmarked.
        class_1657 player = (class_1657)(Object)this;

        // Check if this is a death drop (player is dead OR has no health left)
        boolean isDeathDrop = player.method_29504() || player.method_6032() <= 0;

        // Either method_29504() or method_6032() <= 0 counts, which covers drops made while health
        // is already zero.
        if (isDeathDrop && itemEntity != null) {
            GarraDorMod.LOGGER.info("[GarraDor] Marking death drop: {}", itemEntity.method_6983().method_7909().method_7848().getString());
            // Mark this as a death drop so it's protected from damage
            ((GarraDorAccessor)itemEntity).garraDor_markAsDeathDrop();
        }
        // The same entity is returned. Only its flag changes.
        return itemEntity;
    }
}
