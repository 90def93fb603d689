/*
 * Replaces the flux cell inventory's config-inventory lookup at its head with an AE2 CellConfig
 * over the item stack the cell wraps, and cancels the original body.
 */
package net.talrivel.crazyae_nyonification.mixin;

import appeng.api.storage.ICellInventory;
import appeng.items.contents.CellConfig;

import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Exposes the cell item's config inventory through AE2's own {@link CellConfig}.
 */
@Pseudo
@Mixin(targets = "com.flux_applied.ae2.FluxCellInventory", remap = false)
public abstract class MixinFluxCellInventory {

    @Inject(method = "getConfigInventory", at = @At("HEAD"), cancellable = true, remap = false)
    private void crazyaeNyonification$getConfigInventory(CallbackInfoReturnable<IItemHandler> cir) {
        // The double cast lets the mixin reach the target's ICellInventory methods; it succeeds
        // only because the target implements that interface.
        ICellInventory<?> self = (ICellInventory<?>) (Object) this;
        cir.setReturnValue(new CellConfig(self.getItemStack()));
    }
}
