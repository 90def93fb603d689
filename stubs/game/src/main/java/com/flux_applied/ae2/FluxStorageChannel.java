/* Stand-in for flux_applied's FE storage channel (outside code). */
package com.flux_applied.ae2;

import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IItemList;
import appeng.util.item.ItemList;

public final class FluxStorageChannel implements IStorageChannel<FluxStack> {
    public static final FluxStorageChannel INSTANCE = new FluxStorageChannel();

    private FluxStorageChannel() {
    }

    @Override
    public IItemList<FluxStack> createList() {
        return new ItemList<>();
    }
}
