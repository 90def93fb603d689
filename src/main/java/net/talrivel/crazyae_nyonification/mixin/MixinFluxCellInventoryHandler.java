/*
 * Answers three policy queries of the flux cell handler at their heads from one shared scan of the
 * cell's config inventory, cancelling each original. isPreformatted runs the scan without the
 * flux_packet requirement and isPrioritized runs it with it. canAccept combines both, so a config
 * holding only other items blocks input. The scan reads the live config on every call, and no
 * state is cached between queries.
 */
package net.talrivel.crazyae_nyonification.mixin;

import appeng.api.storage.ICellInventory;
import appeng.api.storage.ICellInventoryHandler;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Derives the cell handler's policy from the cell's config inventory.
 *
 * <p>Any configured item marks the cell as preformatted; a configured {@code flux_packet} marks it
 * as prioritized. The cell accepts input when it is not preformatted or when it is prioritized.
 */
@Pseudo
@Mixin(targets = "com.flux_applied.ae2.FluxCellInventoryHandler", remap = false)
public abstract class MixinFluxCellInventoryHandler {

    private static final ResourceLocation FLUX_PACKET = new ResourceLocation("flux_applied", "flux_packet");

    @Inject(method = "isPreformatted", at = @At("HEAD"), cancellable = true, remap = false)
    private void crazyaeNyonification$isPreformatted(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(hasConfiguredItem(false));
    }

    @Inject(method = "isPrioritized", at = @At("HEAD"), cancellable = true, remap = false)
    private void crazyaeNyonification$isPrioritized(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(hasConfiguredItem(true));
    }

    @Inject(method = "canAccept", at = @At("HEAD"), cancellable = true, remap = false)
    private void crazyaeNyonification$canAccept(CallbackInfoReturnable<Boolean> cir) {
        // For example, a config with only a non-packet item gives preformatted true and
        // prioritized false, so canAccept is false. Adding a flux_packet makes it true, and an
        // empty config also gives true.
        cir.setReturnValue(!hasConfiguredItem(false) || hasConfiguredItem(true));
    }

    /**
     * Returns true at the first qualifying slot. With requireFluxPacket false, any slot the first
     * check does not skip qualifies; with it true, only items registered as
     * flux_applied:flux_packet qualify.
     */
    private boolean hasConfiguredItem(boolean requireFluxPacket) {
        ICellInventory<?> cellInventory = ((ICellInventoryHandler<?>) this).getCellInv();
        // A handler without a cell inventory reports false for both flags, which in turn makes
        // canAccept true.
        if (cellInventory == null) return false;

        IItemHandler config = cellInventory.getConfigInventory();
        for (int slot = 0; slot < config.getSlots(); ++slot) {
            ItemStack configured =config.getStackInSlot(slot);
            if (configured.func_190926_b()) continue;
            if (!requireFluxPacket || FLUX_PACKET.equals(configured.func_77973_b().getRegistryName())) {
                return true;
            }
        }
        return false;
    }
}
