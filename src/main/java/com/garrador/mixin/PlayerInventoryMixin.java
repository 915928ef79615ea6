package com.garrador.mixin;

import com.garrador.GarraDorMod;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Strips NBT tags when items are added to player inventory.
 * This makes death-dropped items behave like normal items once picked up.
 */
@Mixin(class_1661.class)
public class PlayerInventoryMixin {

    /**
     * Runs at HEAD, so the keys are gone before addStack stores the stack. The returned count is
     * not touched.
     */
    @Inject(method = "addStack(Lnet/minecraft/item/ItemStack;)I", at = @At("HEAD"))
    private void onAddStack(class_1799 stack, CallbackInfoReturnable<Integer> cir) {
        if (stack != null && stack.method_7985()) {
            // Strip marker NBT when adding to inventory
            class_2487 nbt = stack.method_7969();
            // Same check-and-remove as the drop and collision hooks. If only the marker keys were
            // present, the compound is cleared via method_7980(null).
            if (nbt != null && nbt.method_10545("GarraDor.IsDeathDrop")) {
                GarraDorMod.LOGGER.info("[GarraDor] Stripping NBT from item in inventory: {}", stack.method_7909().method_7848().getString());
                nbt.method_10551("GarraDor.IsDeathDrop");
                nbt.method_10551("GarraDor.DropTime");
                if (nbt.method_33133()) {
                    stack.method_7980(null);
                }
            }
        }
    }
}
