/* Stand-in for AE2's CellUpgrades (outside code): a cell's upgrade slots, kept in the cell stack's
 * NBT under "upgrades". */
package appeng.items.contents;

import appeng.tile.inventory.AppEngInternalInventory;
import appeng.util.Platform;

import net.minecraft.item.ItemStack;

public class CellUpgrades extends AppEngInternalInventory {
    private final ItemStack cell;
    private final String name;

    public CellUpgrades(ItemStack cell, int slots) {
        this(cell, slots, "upgrades");
    }

    CellUpgrades(ItemStack cell, int slots, String name) {
        super(null, slots, 1);
        this.cell = cell;
        this.name = name;
        readFromNBT(Platform.openNbtData(cell), name);
    }

    @Override
    protected void onContentsChanged(int slot) {
        writeToNBT(Platform.openNbtData(this.cell), this.name);
    }
}
