/* Stand-in for CrazyAE's energy storage cell item (outside code): a cell on the energy channel
 * holding CrazyAE's FE item. */
package dev.beecube31.crazyae2.common.items.cells.storage;

import appeng.api.AEApi;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.items.storage.StorageCellItem;
import appeng.util.item.AEItemStack;

import dev.beecube31.crazyae2.core.CrazyAE;
import dev.beecube31.crazyae2.core.api.storage.energy.IEnergyStorageChannel;

public class EnergyItemCell extends StorageCellItem<IAEItemStack> {
    public EnergyItemCell(long bytes) {
        super(bytes);
        setRegistryName("crazyae", "energy_cell");
    }

    @Override
    public IStorageChannel<IAEItemStack> getChannel() {
        return AEApi.instance().storage().getStorageChannel(IEnergyStorageChannel.class);
    }

    @Override
    public IAEItemStack getResource(long amount) {
        return AEItemStack.fromItemStack(CrazyAE.definitions().items().FEEnergyAsAeStack().maybeStack(1).get())
                .setStackSize(amount);
    }
}
