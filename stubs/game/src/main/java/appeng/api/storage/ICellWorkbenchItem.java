/* Stand-in for AE2's ICellWorkbenchItem (outside code): an item the cell workbench can edit. */
package appeng.api.storage;

import appeng.api.config.FuzzyMode;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public interface ICellWorkbenchItem {
    boolean isEditable(ItemStack is);

    IItemHandler getUpgradesInventory(ItemStack is);

    IItemHandler getConfigInventory(ItemStack is);

    FuzzyMode getFuzzyMode(ItemStack is);

    void setFuzzyMode(ItemStack is, FuzzyMode fzMode);
}
