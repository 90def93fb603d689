/* Stand-in for AE2's AEItemStack (outside code): an item type with a long size. */
package appeng.util.item;

import appeng.api.storage.data.IAEItemStack;

import net.minecraft.item.ItemStack;

public final class AEItemStack implements IAEItemStack {
    private final ItemStack definition;
    private long stackSize;

    private AEItemStack(ItemStack definition, long stackSize) {
        this.definition = definition;
        this.stackSize = stackSize;
    }

    /** Null for an empty stack. */
    public static AEItemStack fromItemStack(ItemStack stack) {
        return stack == null || stack.func_190926_b() ? null : new AEItemStack(stack.copy(1), stack.getCount());
    }

    @Override
    public long getStackSize() {
        return this.stackSize;
    }

    @Override
    public IAEItemStack setStackSize(long stackSize) {
        this.stackSize = stackSize;
        return this;
    }

    @Override
    public IAEItemStack copy() {
        return new AEItemStack(this.definition, this.stackSize);
    }

    @Override
    public ItemStack asItemStackRepresentation() {
        return this.definition.copy(1);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEItemStack && ItemStack.func_179545_c(this.definition, ((AEItemStack) other).definition);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.definition.func_77973_b());
    }

    @Override
    public String toString() {
        return this.stackSize + "x" + this.definition.func_77973_b().getRegistryName();
    }
}
