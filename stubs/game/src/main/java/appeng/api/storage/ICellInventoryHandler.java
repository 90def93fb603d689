/* Stand-in for AE2's ICellInventoryHandler (outside code). */
package appeng.api.storage;

import appeng.api.storage.data.IAEStack;

public interface ICellInventoryHandler<T extends IAEStack<T>> extends IMEInventoryHandler<T> {
    ICellInventory<T> getCellInv();

    boolean isPreformatted();
}
