/* Stand-in for AE2's API entry (outside code): the registered storage channels and the cell registry. */
package appeng.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.items.storage.StorageCellItem;
import appeng.util.item.ItemList;

import net.minecraft.item.ItemStack;

public final class AEApi {
    private static final AEApi INSTANCE = new AEApi();
    private final Storage storage = new Storage();
    private final Registries registries = new Registries();

    private AEApi() {
        this.storage.registerStorageChannel(IItemStorageChannel.class, (IItemStorageChannel) ItemList::new);
    }

    public static AEApi instance() {
        return INSTANCE;
    }

    public Storage storage() {
        return this.storage;
    }

    public Registries registries() {
        return this.registries;
    }

    public static final class Storage {
        private final Map<Class<?>, IStorageChannel<?>> channels = new LinkedHashMap<>();

        public synchronized <T extends IAEStack<T>, C extends IStorageChannel<T>> void registerStorageChannel(
                Class<C> type, C channel) {
            // The put here replaces any earlier channel under the same class, whereas AE2 rejects
            // a second registration.
            this.channels.put(type, channel);
        }

        @SuppressWarnings("unchecked")
        public synchronized <T extends IAEStack<T>, C extends IStorageChannel<T>> C getStorageChannel(Class<C> type) {
            // An unregistered class gives null in this stub, whereas AE2 fails its null check
            // instead.
            return (C) this.channels.get(type);
        }

        public synchronized Collection<IStorageChannel<?>> storageChannels() {
            return new ArrayList<>(this.channels.values());
        }
    }

    public static final class Registries {
        private final CellRegistry cell = new CellRegistry();

        public CellRegistry cell() {
            return this.cell;
        }
    }

    public static final class CellRegistry {
        /** The handler of a storage cell item for its channel, or null for any other item or channel. */
        @SuppressWarnings("unchecked")
        public <T extends IAEStack<T>> ICellInventoryHandler<T> getCellInventory(
                ItemStack cell, Object container, IStorageChannel<T> channel) {
            if (cell.func_190926_b() || !(cell.func_77973_b() instanceof StorageCellItem)) {
                return null;
            }
            StorageCellItem<?> item = (StorageCellItem<?>) cell.func_77973_b();
            return item.getChannel() == channel ? (ICellInventoryHandler<T>) item.getCellInventoryHandler(cell) : null;
        }
    }
}
