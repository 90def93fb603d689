/* Part of the AE2 stand-in (outside code), for the addon stand-ins' resource stacks: a stack whose
 * type is its class, with a long size. */
package appeng.util.item;

import appeng.api.storage.data.IAEStack;

import net.minecraft.item.ItemStack;

public abstract class ResourceStack<T extends ResourceStack<T>> implements IAEStack<T> {
    private long stackSize;

    protected ResourceStack(long stackSize) {
        this.stackSize = stackSize;
    }

    protected abstract T create(long stackSize);

    @Override
    public long getStackSize() {
        return this.stackSize;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T setStackSize(long stackSize) {
        this.stackSize = stackSize;
        return (T) this;
    }

    @Override
    public T copy() {
        return create(this.stackSize);
    }

    @Override
    public ItemStack asItemStackRepresentation() {
        return ItemStack.field_190927_a;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return this.stackSize + " " + getClass().getSimpleName();
    }
}
