/*
 * Gives the flux storage cell item AE2's cell-workbench interface. Every stack is editable, and
 * each call builds a fresh two-slot CellUpgrades or a CellConfig over the given stack. The fuzzy
 * mode is kept as the enum constant's name under the FuzzyMode key of the stack's NBT data.
 */
package net.talrivel.crazyae_nyonification.mixin;

import appeng.api.config.FuzzyMode;
import appeng.api.storage.ICellWorkbenchItem;
import appeng.items.contents.CellConfig;
import appeng.items.contents.CellUpgrades;
import appeng.util.Platform;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Makes the flux storage cell editable in the cell workbench, with two upgrade slots, a config
 * inventory and a fuzzy mode stored in the stack's NBT.
 */
@Pseudo
@Mixin(targets = "com.flux_applied.item.ItemFluxStorageCell", remap = false)
public abstract class MixinItemFluxStorageCellWorkbench implements ICellWorkbenchItem {

    @Override
    public boolean isEditable(ItemStack stack) {
        return true;
    }

    @Override
    public IItemHandler getUpgradesInventory(ItemStack stack) {
        return new CellUpgrades(stack, 2);
    }

    @Override
    public IItemHandler getConfigInventory(ItemStack stack) {
        return new CellConfig(stack);
    }

    @Override
    public FuzzyMode getFuzzyMode(ItemStack stack) {
        try {
            // A stored name that matches no FuzzyMode constant falls back to IGNORE_ALL instead of
            // throwing.
            return FuzzyMode.valueOf(Platform.openNbtData(stack).func_74779_i("FuzzyMode"));
        } catch (IllegalArgumentException ignored) {
            return FuzzyMode.IGNORE_ALL;
        }
    }

    @Override
    public void setFuzzyMode(ItemStack stack, FuzzyMode mode) {
        Platform.openNbtData(stack).func_74778_a("FuzzyMode", mode.name());
    }
}
