/* Stand-in for botania_applie's mana storage channel (outside code). */
package nyonio.ae2;

import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IItemList;
import appeng.util.item.ItemList;

public final class ManaStorageChannel implements IStorageChannel<ManaStack> {
    public static final ManaStorageChannel INSTANCE = new ManaStorageChannel();

    private ManaStorageChannel() {
    }

    @Override
    public IItemList<ManaStack> createList() {
        return new ItemList<>();
    }
}
