/* Stand-in for AE2's TileDrive (outside code): a tile entity holding cell stacks; active when powered
 * and on a grid. */
package appeng.tile.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appeng.api.AEApi;
import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.me.cache.GridStorageCache;
import appeng.me.storage.MEInventoryHandler;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

public class TileDrive extends TileEntity {
    private final List<ItemStack> cells;
    private final Proxy proxy = new Proxy();
    private boolean powered;
    private GridStorageCache grid;

    public TileDrive(ItemStack... cells) {
        this.cells = Arrays.asList(cells);
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public void setGrid(GridStorageCache grid) {
        this.grid = grid;
    }

    public Proxy getProxy() {
        return this.proxy;
    }

    /** One handler per cell of the channel, each wrapping the cell registry's handler. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<IMEInventoryHandler> getCellArray(IStorageChannel channel) {
        // This stub builds the handlers afresh on each call and returns them even while the drive
        // is inactive, where AE2's drive returns an empty list unless it is active.
        List<IMEInventoryHandler> handlers = new ArrayList<>();
        for (ItemStack cell : this.cells) {
            ICellInventoryHandler handler = AEApi.instance().registries().cell().getCellInventory(cell, null, channel);
            if (handler != null) {
                handlers.add(new MEInventoryHandler(handler));
            }
        }
        return handlers;
    }

    public final class Proxy {
        public boolean isActive() {
            return TileDrive.this.powered && TileDrive.this.grid != null;
        }
    }
}
