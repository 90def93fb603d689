/* Stand-in for flux_applied's flux storage cell item (outside code). */
package com.flux_applied.item;

import java.util.List;

import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.items.storage.StorageCellItem;

import com.flux_applied.ae2.FluxCellInventory;
import com.flux_applied.ae2.FluxCellInventoryHandler;
import com.flux_applied.ae2.FluxStack;
import com.flux_applied.ae2.FluxStorageChannel;

import net.minecraft.item.ItemStack;

public class ItemFluxStorageCell extends StorageCellItem<FluxStack> {
    public ItemFluxStorageCell(long bytes) {
        super(bytes);
        setRegistryName("flux_applied", "flux_storage_cell");
    }

    @Override
    public IStorageChannel<FluxStack> getChannel() {
        return FluxStorageChannel.INSTANCE;
    }

    @Override
    public FluxStack getResource(long amount) {
        return new FluxStack(amount);
    }

    @Override
    public ICellInventoryHandler<FluxStack> getCellInventoryHandler(ItemStack cell) {
        return new FluxCellInventoryHandler(new FluxCellInventory(cell, this));
    }

    @Override
    public void addInformation(ItemStack stack, List<String> tooltip) {
        addCellInformation(stack, tooltip, "flux_applied.tooltip.bytes_used", "flux_applied.tooltip.stored_fe");
    }
}
