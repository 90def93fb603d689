/* Part of the AE2 stand-in (outside code): a storage cell item of a given size in bytes, holding one
 * resource on one channel. */
package appeng.items.storage;

import java.util.List;

import appeng.api.storage.ICellInventory;
import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.me.storage.BasicCellInventory;
import appeng.me.storage.BasicCellInventoryHandler;
import appeng.tile.inventory.AppEngInternalInventory;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.items.IItemHandler;

public abstract class StorageCellItem<T extends IAEStack<T>> extends Item {
    private final long bytes;

    protected StorageCellItem(long bytes) {
        this.bytes = bytes;
    }

    public long getBytes() {
        return this.bytes;
    }

    public abstract IStorageChannel<T> getChannel();

    /** The one resource this cell stores, as a stack of the given size. */
    public abstract T getResource(long amount);

    /**
     * No upgrade or partition slots here, unlike AE2's storage cells, which have both.
     */
    public IItemHandler getUpgradesInventory(ItemStack cell) {
        return new AppEngInternalInventory(null, 0, 1);
    }

    public IItemHandler getConfigInventory(ItemStack cell) {
        return new AppEngInternalInventory(null, 0, 1);
    }

    public ICellInventoryHandler<T> getCellInventoryHandler(ItemStack cell) {
        return new BasicCellInventoryHandler<>(new BasicCellInventory<>(cell, this));
    }

    /** The addon cells' own two tooltip lines: bytes used of total, and the stored amount. */
    protected void addCellInformation(ItemStack cell, List<String> tooltip, String bytesKey, String storedKey) {
        ICellInventory<T> inventory = getCellInventoryHandler(cell).getCellInv();
        tooltip.add(I18n.func_74837_a(bytesKey, inventory.getUsedBytes(), inventory.getTotalBytes()));
        tooltip.add(I18n.func_74837_a(storedKey, inventory.getStoredItemCount()));
    }
}
