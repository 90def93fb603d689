/* Stand-in for AE2's IAEStack (outside code): a resource of one type and a long size. Equality is
 * of the type alone, the size aside. */
package appeng.api.storage.data;

import net.minecraft.item.ItemStack;

public interface IAEStack<T extends IAEStack<T>> {
    long getStackSize();

    T setStackSize(long stackSize);

    T copy();

    ItemStack asItemStackRepresentation();
}
