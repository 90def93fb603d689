/* Part of the AE2 stand-in (outside code): the handler AE2's cell registry gives for a storage cell. */
package appeng.me.storage;

import appeng.api.storage.ICellInventory;
import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.data.IAEStack;

public class BasicCellInventoryHandler<T extends IAEStack<T>> extends MEInventoryHandler<T>
        implements ICellInventoryHandler<T> {
    public BasicCellInventoryHandler(ICellInventory<T> cell) {
        super(cell);
    }

    @Override
    public ICellInventory<T> getCellInv() {
        return (ICellInventory<T>) getInternal();
    }

    /**
     * Always false here; AE2 answers true when the cell has a partition.
     */
    @Override
    public boolean isPreformatted() {
        return false;
    }
}
