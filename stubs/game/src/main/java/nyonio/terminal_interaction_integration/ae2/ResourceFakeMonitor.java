/* Stand-in for Terminal Interaction Integration's ResourceFakeMonitor (outside code): an item
 * terminal's inventory that lists a resource channel as packets of its provider's type; items pass
 * through to the grid's item monitor. */
package nyonio.terminal_interaction_integration.ae2;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.me.cache.GridStorageCache;

import nyonio.terminal_interaction_integration.api.IResourceProvider;
import nyonio.terminal_interaction_integration.api.TerminalInteractionRegistry;

public class ResourceFakeMonitor<T extends IAEStack<T>> implements IMEInventory<IAEItemStack> {
    private final IStorageChannel<T> resourceChannel;
    private final GridStorageCache gridCache;
    private final IResourceProvider provider;
    private final IMEMonitor<T> resourceMonitor;
    private final IMEMonitor<IAEItemStack> itemMonitor;

    public ResourceFakeMonitor(GridStorageCache gridCache, IStorageChannel<T> resourceChannel) {
        this.gridCache = gridCache;
        this.resourceChannel = resourceChannel;
        this.provider = TerminalInteractionRegistry.getProviderByChannel(resourceChannel);
        this.resourceMonitor = gridCache.getInventory(resourceChannel);
        this.itemMonitor = gridCache.getInventory(AEApi.instance().storage().getStorageChannel(IItemStorageChannel.class));
    }

    @Override
    public IAEItemStack injectItems(IAEItemStack input, Actionable mode, IActionSource src) {
        return this.itemMonitor.injectItems(input, mode, src);
    }

    @Override
    public IAEItemStack extractItems(IAEItemStack request, Actionable mode, IActionSource src) {
        return this.itemMonitor.extractItems(request, mode, src);
    }

    @Override
    public IItemList<IAEItemStack> getAvailableItems(IItemList<IAEItemStack> out) {
        this.itemMonitor.getAvailableItems(out);
        for (T stack : this.resourceMonitor.getStorageList()) {
            out.add(this.provider.getPacketType().createAEStack(stack.getStackSize()));
        }
        return out;
    }

    @Override
    public IStorageChannel<IAEItemStack> getChannel() {
        return this.itemMonitor.getChannel();
    }
}
