/* Part of the AE2 stand-in (outside code): a storage cell's inventory holding its cell item's one
 * resource, the amount kept in the cell stack's NBT, so every inventory of the same stack sees it.
 * A type takes 8 bytes, and each byte holds 8 units. */
package appeng.me.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.ICellInventory;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.items.storage.StorageCellItem;
import appeng.util.Platform;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class BasicCellInventory<T extends IAEStack<T>> implements ICellInventory<T> {
    private static final long BYTES_PER_TYPE = 8;
    private static final long UNITS_PER_BYTE = 8;
    private static final String STORED = "stored";

    private final ItemStack cell;
    private final StorageCellItem<T> item;

    public BasicCellInventory(ItemStack cell, StorageCellItem<T> item) {
        this.cell = cell;
        this.item = item;
    }

    @Override
    public T injectItems(T input, Actionable mode, IActionSource src) {
        if (!holds(input)) {
            return input;
        }
        long accepted = Math.min(getRemainingItemCount(), input.getStackSize());
        if (mode == Actionable.MODULATE) {
            Platform.openNbtData(this.cell).setLong(STORED, getStoredItemCount() + accepted);
        }
        return accepted == input.getStackSize() ? null : input.copy().setStackSize(input.getStackSize() - accepted);
    }

    @Override
    public T extractItems(T request, Actionable mode, IActionSource src) {
        if (!holds(request)) {
            return null;
        }
        long taken = Math.min(getStoredItemCount(), request.getStackSize());
        if (mode == Actionable.MODULATE) {
            Platform.openNbtData(this.cell).setLong(STORED, getStoredItemCount() - taken);
        }
        return taken == 0 ? null : this.item.getResource(taken);
    }

    private boolean holds(T stack) {
        return stack != null && stack.equals(this.item.getResource(1));
    }

    @Override
    public IItemList<T> getAvailableItems(IItemList<T> out) {
        if (getStoredItemCount() > 0) {
            out.add(this.item.getResource(getStoredItemCount()));
        }
        return out;
    }

    @Override
    public IStorageChannel<T> getChannel() {
        return this.item.getChannel();
    }

    @Override
    public ItemStack getItemStack() {
        return this.cell;
    }

    @Override
    public IItemHandler getUpgradesInventory() {
        return this.item.getUpgradesInventory(this.cell);
    }

    @Override
    public IItemHandler getConfigInventory() {
        return this.item.getConfigInventory(this.cell);
    }

    @Override
    public long getStoredItemCount() {
        return Platform.openNbtData(this.cell).getLong(STORED);
    }

    @Override
    public long getRemainingItemCount() {
        // This stub counts room for one type with a fixed 8 bytes per type, where AE2 takes the
        // bytes per type from the cell item and shares the room among all of the cell's types.
        return Math.max(0, (getTotalBytes() - BYTES_PER_TYPE) * UNITS_PER_BYTE - getStoredItemCount());
    }

    @Override
    public long getUsedBytes() {
        long stored = getStoredItemCount();
        return stored == 0 ? 0 : BYTES_PER_TYPE + (stored + UNITS_PER_BYTE - 1) / UNITS_PER_BYTE;
    }

    @Override
    public long getTotalBytes() {
        return this.item.getBytes();
    }

    @Override
    public long getStoredItemTypes() {
        return getStoredItemCount() == 0 ? 0 : 1;
    }

    @Override
    public long getTotalItemTypes() {
        // This stub fixes it at one, where AE2 asks the cell item how many types the cell may
        // hold.
        return 1;
    }
}
