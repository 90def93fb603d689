/* Stand-in for botania_applie's mana storage cell item (outside code). */
package nyonio.item;

import java.util.List;

import appeng.api.storage.IStorageChannel;
import appeng.items.storage.StorageCellItem;

import net.minecraft.item.ItemStack;

import nyonio.ae2.ManaStack;
import nyonio.ae2.ManaStorageChannel;

public class ItemManaStorageCell extends StorageCellItem<ManaStack> {
    public ItemManaStorageCell(long bytes) {
        super(bytes);
        setRegistryName("botania_applie", "mana_storage_cell");
    }

    @Override
    public IStorageChannel<ManaStack> getChannel() {
        return ManaStorageChannel.INSTANCE;
    }

    @Override
    public ManaStack getResource(long amount) {
        return new ManaStack(amount);
    }

    @Override
    public void addInformation(ItemStack stack, List<String> tooltip) {
        addCellInformation(stack, tooltip, "botania_applie.tooltip.bytes_used", "botania_applie.tooltip.stored_mana");
    }
}
