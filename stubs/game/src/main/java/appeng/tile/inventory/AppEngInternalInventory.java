/* Stand-in for AE2's AppEngInternalInventory (outside code): slots with a per-slot limit and an
 * optional filter, saved to and read from NBT; each change calls onContentsChanged. */
package appeng.tile.inventory;

import java.util.Arrays;

import appeng.util.inv.filter.IAEItemFilter;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.items.IItemHandler;

public class AppEngInternalInventory implements IItemHandler {
    private final ItemStack[] slots;
    private final int maxStack;
    private IAEItemFilter filter;

    /**
     * This stub ignores the owner, where AE2 tells its owner of each slot change; here a change
     * only calls onContentsChanged.
     */
    public AppEngInternalInventory(Object owner, int size, int maxStack) {
        this.slots = new ItemStack[size];
        this.maxStack = maxStack;
        Arrays.fill(this.slots, ItemStack.field_190927_a);
    }

    public void setFilter(IAEItemFilter filter) {
        this.filter = filter;
    }

    @Override
    public int getSlots() {
        return this.slots.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return this.slots[slot];
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = this.slots[slot];
        if (stack.func_190926_b() || (this.filter != null && !this.filter.allowInsert(this, slot, stack))
                || (!held.func_190926_b() && !ItemStack.func_179545_c(held, stack))) {
            return stack;
        }
        // This stub caps only by the slot limit and ignores the item's own maximum stack size,
        // where AE2 caps by the smaller of the two.
        int moved = Math.min(this.maxStack - held.getCount(), stack.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            this.slots[slot] = stack.copy(held.getCount() + moved);
            onContentsChanged(slot);
        }
        return moved == stack.getCount() ? ItemStack.field_190927_a : stack.copy(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = this.slots[slot];
        int moved = Math.min(amount, held.getCount());
        if (held.func_190926_b() || moved <= 0 || (this.filter != null && !this.filter.allowExtract(this, slot, moved))) {
            return ItemStack.field_190927_a;
        }
        if (!simulate) {
            this.slots[slot] = moved == held.getCount() ? ItemStack.field_190927_a : held.copy(held.getCount() - moved);
            onContentsChanged(slot);
        }
        return held.copy(moved);
    }

    protected void onContentsChanged(int slot) {
    }

    public void readFromNBT(NBTTagCompound data, String name) {
        NBTTagCompound inventory = data.getCompoundTag(name);
        for (int slot = 0; slot < this.slots.length; slot++) {
            this.slots[slot] = ItemStack.read(inventory.getCompoundTag("#" + slot));
        }
    }

    public void writeToNBT(NBTTagCompound data, String name) {
        NBTTagCompound inventory = new NBTTagCompound();
        for (int slot = 0; slot < this.slots.length; slot++) {
            inventory.setTag("#" + slot, this.slots[slot].write());
        }
        data.setTag(name, inventory);
    }
}
