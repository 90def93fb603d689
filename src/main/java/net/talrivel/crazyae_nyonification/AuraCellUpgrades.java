/*
 * An inventory over a cell ItemStack with the given slot count. It loads from the stack's
 * "upgrades" NBT tag when constructed and writes back to that tag after every content change, so
 * edits persist on the stack. Its filter admits only stacks with a positive Aura Card rate and
 * allows any extraction.
 */
package net.talrivel.crazyae_nyonification;

import appeng.tile.inventory.AppEngInternalInventory;
import appeng.util.Platform;
import appeng.util.inv.filter.IAEItemFilter;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/** Upgrade inventory persisted in a cell's NBT that only accepts Aura Cards. */
public final class AuraCellUpgrades extends AppEngInternalInventory {
    private final ItemStack cellStack;

    public AuraCellUpgrades(final ItemStack cellStack, final int slots) {
        // No host inventory, and each slot holds at most one item.
        super(null, slots, 1);
        this.cellStack = cellStack;
        setFilter(new AuraCardFilter());
        readFromNBT(Platform.openNbtData(cellStack), "upgrades");
    }

    @Override
    protected void onContentsChanged(final int slot) {
        // Rewrites the whole inventory to the tag on any slot change, not just the changed slot.
        writeToNBT(Platform.openNbtData(cellStack), "upgrades");
    }

    @SuppressWarnings("UnstableApiUsage")
    private static final class AuraCardFilter implements IAEItemFilter {
        @Override public boolean allowExtract(final IItemHandler inventory, final int slot, final int amount) {
            return true;
        }

        @Override public boolean allowInsert(final IItemHandler inventory, final int slot, final ItemStack stack) {
            return AuraCardCompatibility.getCardRate(stack) > 0;
        }
    }
}
