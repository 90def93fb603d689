/* Stand-in for AE2's IItemList implementation (outside code): one entry per stack type, sizes added up. */
package appeng.util.item;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;

public final class ItemList<T extends IAEStack<T>> implements IItemList<T> {
    private final Map<T, T> stacks = new LinkedHashMap<>();

    @Override
    public void add(T stack) {
        // This stub fails on a null stack here, where AE2's list ignores a null.
        T held = this.stacks.get(stack);
        if (held == null) {
            T copy = stack.copy();
            this.stacks.put(copy, copy);
        } else {
            held.setStackSize(held.getStackSize() + stack.getStackSize());
        }
    }

    @Override
    public void addStorage(T stack) {
        add(stack);
    }

    @Override
    public Iterator<T> iterator() {
        return this.stacks.values().iterator();
    }

    @Override
    public String toString() {
        return this.stacks.values().toString();
    }
}
