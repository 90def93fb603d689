/* Stand-in for AE2's CellConfig (outside code): a cell's 63 partition slots, kept in the cell
 * stack's NBT under "list". */
package appeng.items.contents;

import net.minecraft.item.ItemStack;

public class CellConfig extends CellUpgrades {
    public CellConfig(ItemStack cell) {
        super(cell, 63, "list");
    }
}
