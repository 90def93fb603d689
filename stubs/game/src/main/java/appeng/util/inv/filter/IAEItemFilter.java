/* Stand-in for AE2's IAEItemFilter (outside code): what an internal inventory lets in and out. */
package appeng.util.inv.filter;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public interface IAEItemFilter {
    boolean allowExtract(IItemHandler inventory, int slot, int amount);

    boolean allowInsert(IItemHandler inventory, int slot, ItemStack stack);
}
