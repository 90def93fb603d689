/* Stand-in for AE2's IStorageChannel (outside code). */
package appeng.api.storage;

import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;

public interface IStorageChannel<T extends IAEStack<T>> {
    IItemList<T> createList();
}
