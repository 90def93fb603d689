/*
 * Hooks the head of the Mana Cell's upgrade-inventory lookup. When the mana resource is available,
 * it answers with a two-slot AuraCellUpgrades built over the given stack and cancels the original
 * method; otherwise the original method runs unchanged.
 */
package net.talrivel.crazyae_nyonification.mixin;

import net.talrivel.crazyae_nyonification.AuraCellUpgrades;
import net.talrivel.crazyae_nyonification.ResourceKind;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives the CrazyAE Mana Cell an {@link AuraCellUpgrades} upgrade inventory with two slots
 * while the mana resource is available.
 */
@Pseudo
@Mixin(targets = "dev.beecube31.crazyae2.common.items.cells.storage.ManaCell", remap = false)
public abstract class MixinCrazyManaCellAuraUpgrades {

    @Inject(method = "getUpgradesInventory", at = @At("HEAD"), cancellable = true, remap = false)
    private void crazyaeNyonification$getUpgradesInventory(ItemStack is, CallbackInfoReturnable<IItemHandler> cir) {
        // When mana is unavailable the callback is left alone, so the cell keeps the upgrade
        // inventory its own code builds.
        if (ResourceKind.MANA.isAvailable()) {
            cir.setReturnValue(new AuraCellUpgrades(is, 2));
        }
    }
}
