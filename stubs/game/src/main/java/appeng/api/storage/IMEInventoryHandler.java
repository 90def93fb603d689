/* Stand-in for AE2's IMEInventoryHandler (outside code): an inventory with its routing answers. */
package appeng.api.storage;

import appeng.api.config.AccessRestriction;
import appeng.api.storage.data.IAEStack;

public interface IMEInventoryHandler<T extends IAEStack<T>> extends IMEInventory<T> {
    /**
     * These are fixed defaults here; in AE2 each handler implements them.
     */
    default AccessRestriction getAccess() {
        return AccessRestriction.READ_WRITE;
    }

    /** Offered the stack before the handlers that only accept it. */
    default boolean isPrioritized(T input) {
        return false;
    }

    default boolean canAccept(T input) {
        return true;
    }

    default int getPriority() {
        return 0;
    }

    default int getSlot() {
        return 0;
    }

    default boolean validForPass(int pass) {
        return true;
    }
}
