/* Stand-in for flux_applied's flux cell handler (outside code): unpartitioned, it takes any FE. */
package com.flux_applied.ae2;

import appeng.me.storage.BasicCellInventoryHandler;

public class FluxCellInventoryHandler extends BasicCellInventoryHandler<FluxStack> {
    public FluxCellInventoryHandler(FluxCellInventory cell) {
        super(cell);
    }

    @Override
    public boolean isPreformatted() {
        return false;
    }

    @Override
    public boolean isPrioritized(FluxStack input) {
        return false;
    }

    @Override
    public boolean canAccept(FluxStack input) {
        return true;
    }
}
