/* Stand-in for AE2's GridStorageCache (outside code): a grid's storage, one NetworkMonitor per
 * registered storage channel over the cells of the active drives on the grid. */
package appeng.me.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appeng.api.AEApi;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.me.helpers.MachineSource;
import appeng.tile.storage.TileDrive;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GridStorageCache {
    private final Map<IStorageChannel<? extends IAEStack>, IMEMonitor<?>> storageMonitors = new HashMap<>();
    private final List<TileDrive> drives = new ArrayList<>();

    public GridStorageCache() {
        for (IStorageChannel channel : AEApi.instance().storage().storageChannels()) {
            this.storageMonitors.put(channel, new NetworkMonitor(this, channel));
        }
    }

    /** Puts the drive on this grid; when it is active, its cells' contents are posted to each channel. */
    public void addDrive(TileDrive drive) {
        drive.setGrid(this);
        this.drives.add(drive);
        if (!drive.getProxy().isActive()) {
            return;
        }
        for (IStorageChannel channel : this.storageMonitors.keySet()) {
            IItemList contents = channel.createList();
            for (IMEInventoryHandler handler : drive.getCellArray(channel)) {
                handler.getAvailableItems(contents);
            }
            int types = 0;
            for (Object ignored : contents) {
                types++;
            }
            postChangesToNetwork(channel, types, contents, new MachineSource(drive));
        }
    }

    public <T extends IAEStack<T>> IMEMonitor<T> getInventory(IStorageChannel<T> channel) {
        return (IMEMonitor<T>) this.storageMonitors.get(channel);
    }

    public <T extends IAEStack<T>, C extends IStorageChannel<T>> void postChangesToNetwork(
            C channel, int availableItemTypes, IItemList<T> availableItems, IActionSource source) {
        NetworkMonitor<T> monitor = (NetworkMonitor<T>) this.storageMonitors.get(channel);
        if (monitor != null && availableItemTypes > 0) {
            monitor.postChange(availableItems, source);
        }
    }

    <T extends IAEStack<T>> List<IMEInventoryHandler<T>> getCellHandlers(IStorageChannel<T> channel) {
        // Handlers come in drive order, then cell order, with no sorting by getPriority, unlike
        // AE2, whose network storage offers a stack to higher-priority storage first.
        List<IMEInventoryHandler<T>> handlers = new ArrayList<>();
        for (TileDrive drive : this.drives) {
            if (drive.getProxy().isActive()) {
                handlers.addAll((List) drive.getCellArray(channel));
            }
        }
        return handlers;
    }
}
