/* Stand-in for AE2's NetworkMonitor (outside code): a grid's view of one channel. Injection goes to
 * prioritized cells first, then to those that accept; each change is posted to the listeners, and
 * listeners that are no longer valid are dropped. It also takes Terminal Interaction Integration's
 * resource changes, which that mod adds to AE2's item monitor in the game. */
package appeng.me.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IMEMonitorHandlerReceiver;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;

import nyonio.terminal_interaction_integration.api.IResourceNetworkMonitor;

public class NetworkMonitor<T extends IAEStack<T>> implements IMEMonitor<T>, IResourceNetworkMonitor {
    private final GridStorageCache grid;
    private final IStorageChannel<T> channel;
    private final Map<IMEMonitorHandlerReceiver<T>, Object> listeners = new LinkedHashMap<>();

    public NetworkMonitor(GridStorageCache grid, IStorageChannel<T> channel) {
        this.grid = grid;
        this.channel = channel;
    }

    @Override
    public T injectItems(T input, Actionable mode, IActionSource src) {
        if (input == null) {
            return null;
        }
        // This stub never groups handlers by getPriority and never asks validForPass, unlike AE2's
        // network inventory, which works through its storage by priority and checks each pass.
        List<IMEInventoryHandler<T>> handlers = this.grid.getCellHandlers(this.channel);
        T remainder = offer(handlers, input, true, mode, src);
        remainder = offer(handlers, remainder, false, mode, src);
        long stored = input.getStackSize() - (remainder == null ? 0 : remainder.getStackSize());
        if (mode == Actionable.MODULATE && stored > 0) {
            postChange(Collections.singletonList(input.copy().setStackSize(stored)), src);
        }
        return remainder;
    }

    private T offer(List<IMEInventoryHandler<T>> handlers, T remainder, boolean prioritized, Actionable mode,
                    IActionSource src) {
        for (IMEInventoryHandler<T> handler : handlers) {
            if (remainder != null && handler.isPrioritized(remainder) == prioritized
                    && (prioritized || handler.canAccept(remainder))) {
                remainder = handler.injectItems(remainder, mode, src);
            }
        }
        return remainder;
    }

    @Override
    public T extractItems(T request, Actionable mode, IActionSource src) {
        long taken = 0;
        for (IMEInventoryHandler<T> handler : this.grid.getCellHandlers(this.channel)) {
            if (taken < request.getStackSize()) {
                T part = handler.extractItems(request.copy().setStackSize(request.getStackSize() - taken), mode, src);
                taken += part == null ? 0 : part.getStackSize();
            }
        }
        if (taken == 0) {
            return null;
        }
        if (mode == Actionable.MODULATE) {
            postChange(Collections.singletonList(request.copy().setStackSize(-taken)), src);
        }
        return request.copy().setStackSize(taken);
    }

    @Override
    public IItemList<T> getAvailableItems(IItemList<T> out) {
        for (IMEInventoryHandler<T> handler : this.grid.getCellHandlers(this.channel)) {
            handler.getAvailableItems(out);
        }
        return out;
    }

    @Override
    public IItemList<T> getStorageList() {
        // This stub rebuilds the list from every active cell on each call, where AE2's monitor
        // keeps a cached list and rebuilds it only after a change.
        return getAvailableItems(this.channel.createList());
    }

    @Override
    public IStorageChannel<T> getChannel() {
        return this.channel;
    }

    @Override
    public synchronized void addListener(IMEMonitorHandlerReceiver<T> listener, Object verificationToken) {
        this.listeners.put(listener, verificationToken);
    }

    @Override
    public synchronized void removeListener(IMEMonitorHandlerReceiver<T> listener) {
        this.listeners.remove(listener);
    }

    /** Tells each valid listener of the change. */
    public void postChange(Iterable<T> change, IActionSource src) {
        forEachListener(listener -> listener.postChange(this, change, src));
    }

    /** Has every valid listener fetch the whole list again. */
    public void setForceUpdate(boolean forceUpdate) {
        if (forceUpdate) {
            forEachListener(IMEMonitorHandlerReceiver::onListUpdate);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void resourcePostChange(boolean fromResource, Iterable<?> change, IActionSource src) {
        postChange((Iterable<T>) change, src);
    }

    private void forEachListener(Consumer<IMEMonitorHandlerReceiver<T>> action) {
        List<Map.Entry<IMEMonitorHandlerReceiver<T>, Object>> current;
        synchronized (this) {
            current = new ArrayList<>(this.listeners.entrySet());
        }
        for (Map.Entry<IMEMonitorHandlerReceiver<T>, Object> entry : current) {
            if (entry.getKey().isValid(entry.getValue())) {
                action.accept(entry.getKey());
            } else {
                removeListener(entry.getKey());
            }
        }
    }
}
