/* Stand-in for CrazyAE's mana cell base (outside code): a cell on the mana channel holding CrazyAE's
 * mana item, with two plain upgrade slots. */
package dev.beecube31.crazyae2.common.items.cells.storage;

import appeng.api.AEApi;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.items.contents.CellUpgrades;
import appeng.items.storage.StorageCellItem;
import appeng.util.item.AEItemStack;

import dev.beecube31.crazyae2.core.CrazyAE;
import dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public abstract class ManaCell extends StorageCellItem<IAEItemStack> {
    protected ManaCell(long bytes) {
        super(bytes);
    }

    @Override
    public IStorageChannel<IAEItemStack> getChannel() {
        return AEApi.instance().storage().getStorageChannel(IManaStorageChannel.class);
    }

    @Override
    public IAEItemStack getResource(long amount) {
        return AEItemStack.fromItemStack(CrazyAE.definitions().items().manaAsAEStack().maybeStack(1).get())
                .setStackSize(amount);
    }

    @Override
    public IItemHandler getUpgradesInventory(ItemStack is) {
        return new CellUpgrades(is, 2);
    }
}
