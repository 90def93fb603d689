/* Stand-in for AE2's ICellInventory (outside code): a storage cell's contents and figures. */
package appeng.api.storage;

import appeng.api.storage.data.IAEStack;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public interface ICellInventory<T extends IAEStack<T>> extends IMEInventory<T> {
    ItemStack getItemStack();

    IItemHandler getUpgradesInventory();

    IItemHandler getConfigInventory();

    long getStoredItemCount();

    long getRemainingItemCount();

    long getUsedBytes();

    long getTotalBytes();

    long getStoredItemTypes();

    long getTotalItemTypes();
}
