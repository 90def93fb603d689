/* Stand-in for flux_applied's flux cell inventory (outside code); it has no config slots of its own. */
package com.flux_applied.ae2;

import appeng.items.storage.StorageCellItem;
import appeng.me.storage.BasicCellInventory;
import appeng.tile.inventory.AppEngInternalInventory;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class FluxCellInventory extends BasicCellInventory<FluxStack> {
    public FluxCellInventory(ItemStack cell, StorageCellItem<FluxStack> item) {
        super(cell, item);
    }

    @Override
    public IItemHandler getConfigInventory() {
        return new AppEngInternalInventory(null, 0, 1);
    }
}
