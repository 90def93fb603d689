/* Stand-in for AE2's MEInventoryHandler (outside code): a handler in front of an inventory, asking it
 * for the routing answers when it is a handler itself. */
package appeng.me.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;

public class MEInventoryHandler<T extends IAEStack<T>> implements IMEInventoryHandler<T> {
    private final IMEInventory<T> internal;

    public MEInventoryHandler(IMEInventory<T> internal) {
        this.internal = internal;
    }

    public IMEInventory<T> getInternal() {
        return this.internal;
    }

    @Override
    public T injectItems(T input, Actionable mode, IActionSource src) {
        return this.internal.injectItems(input, mode, src);
    }

    @Override
    public T extractItems(T request, Actionable mode, IActionSource src) {
        return this.internal.extractItems(request, mode, src);
    }

    @Override
    public IItemList<T> getAvailableItems(IItemList<T> out) {
        return this.internal.getAvailableItems(out);
    }

    @Override
    public IStorageChannel<T> getChannel() {
        return this.internal.getChannel();
    }

    /**
     * This stub has no partition list and no access or priority settings, so both answers come
     * only from the wrapped inventory, where AE2's handler also applies its own partition and
     * access settings.
     */
    @Override
    public boolean isPrioritized(T input) {
        return this.internal instanceof IMEInventoryHandler && ((IMEInventoryHandler<T>) this.internal).isPrioritized(input);
    }

    @Override
    public boolean canAccept(T input) {
        return !(this.internal instanceof IMEInventoryHandler) || ((IMEInventoryHandler<T>) this.internal).canAccept(input);
    }
}
