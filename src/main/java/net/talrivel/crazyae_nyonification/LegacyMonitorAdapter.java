/*
 * Presents one kind of resource, held both in a legacy item-channel monitor and in a canonical
 * channel monitor, as a single item-channel monitor. Stacks that match the kind's legacy item go
 * to the canonical monitor first, and only the overflow or shortfall is passed to the legacy
 * monitor. All other items go straight through to the legacy monitor. Listing merges both stores
 * and converts canonical stacks into legacy item stacks. Each listener is wrapped once per inner
 * monitor, so one receiver hears changes from both, always with this adapter named as the source.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.config.AccessRestriction;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IBaseMonitor;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IMEMonitorHandlerReceiver;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.me.cache.GridStorageCache;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class LegacyMonitorAdapter implements IMEMonitor<IAEItemStack> {

    private final ResourceKind kind;
    private final IStorageChannel<IAEItemStack> legacyChannel;
    private final IMEMonitor<IAEItemStack> legacyMonitor;
    /**
     * Raw type because the canonical channel's stack type is only known reflectively; values read
     * from it are cast to IAEStack.
     */
    private final IMEMonitor canonicalMonitor;
    private final GridStorageCache gridCache;

    /**
     * Maps each outside receiver, by identity, to the two wrappers registered on the inner
     * monitors, so removeListener can unregister both.
     */
    private final Map<IMEMonitorHandlerReceiver<IAEItemStack>, ListenerPair> listeners =
            new IdentityHashMap<IMEMonitorHandlerReceiver<IAEItemStack>, ListenerPair>();

    public LegacyMonitorAdapter(ResourceKind kind,
                                IStorageChannel<IAEItemStack> legacyChannel,
                                IMEMonitor<IAEItemStack> legacyMonitor,
                                IMEMonitor<?> canonicalMonitor,
                                GridStorageCache gridCache) {
        this.kind = kind;
        this.legacyChannel = legacyChannel;
        this.legacyMonitor = legacyMonitor;
        this.canonicalMonitor = canonicalMonitor;
        this.gridCache = gridCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public IAEItemStack injectItems(IAEItemStack input, Actionable mode, IActionSource src) {
        if (!this.kind.isLegacyResource(input)) {
            return this.legacyMonitor.injectItems(input, mode, src);
        }

        // Canonical storage gets first chance at the whole amount; a null remainder means
        // everything was accepted.
        IAEStack remainder = this.canonicalMonitor.injectItems(this.kind.canonicalStack(input.getStackSize()), mode, src);
        long remaining = remainder == null ? 0L : remainder.getStackSize();

        // Example: injecting 100 where canonical leaves 30 and legacy then leaves 10 gives
        // remaining 10, reports 20 stored on the legacy side, and returns a legacy stack of 10.
        if (remaining > 0L) {
            long reportedInput = remaining;
            IAEItemStack legacyRemainder =
                    this.legacyMonitor.injectItems(this.kind.legacyStack(remaining), mode, src);
            remaining = legacyRemainder == null ? 0L : legacyRemainder.getStackSize();
            // Simulated injections report nothing, and only the share the legacy monitor absorbed
            // is sent to the terminal notifier.
            if (mode == Actionable.MODULATE) {
                TerminalChangeNotifier.postLegacyChange(this.gridCache, this.kind, reportedInput - remaining, src);
            }
        }

        // The returned remainder is always in legacy item form, whatever the inner monitors
        // returned.
        return remaining == 0L ? null : this.kind.legacyStack(remaining);
    }

    @Override
    @SuppressWarnings("unchecked")
    public IAEItemStack extractItems(IAEItemStack request, Actionable mode, IActionSource src) {
        if (!this.kind.isLegacyResource(request)) {
            return this.legacyMonitor.extractItems(request, mode, src);
        }

        IAEStack canonicalExtracted = this.canonicalMonitor.extractItems(this.kind.canonicalStack(request.getStackSize()), mode, src);
        long extracted = canonicalExtracted == null ? 0L : canonicalExtracted.getStackSize();
        // Whatever the canonical monitor could not supply is requested from the legacy monitor.
        long remaining = request.getStackSize() - extracted;

        // Example: requesting 100 with 70 from canonical and 20 from legacy returns a legacy stack
        // of 90 and, on MODULATE, reports -20.
        if (remaining > 0L) {
            IAEItemStack legacyExtracted =
                    this.legacyMonitor.extractItems(this.kind.legacyStack(remaining), mode, src);
            long legacyExtractedAmount = legacyExtracted == null ? 0L : legacyExtracted.getStackSize();
            extracted += legacyExtractedAmount;
            if (mode == Actionable.MODULATE) {
                TerminalChangeNotifier.postLegacyChange(this.gridCache, this.kind, -legacyExtractedAmount, src);
            }
        }

        // Null when neither store supplied anything.
        return extracted == 0L ? null : this.kind.legacyStack(extracted);
    }

    @Override
    public IItemList<IAEItemStack> getAvailableItems(IItemList<IAEItemStack> out) {
        for (IAEItemStack stack : this.legacyMonitor.getStorageList()) {
            out.add(stack);
        }

        // Each canonical entry becomes the legacy item with the same size; zero-size entries are
        // skipped.
        for (Object value : this.canonicalMonitor.getStorageList()) {
            IAEStack stack = (IAEStack) value;
            if (stack.getStackSize() != 0L) {
                out.add(this.kind.legacyStack(stack.getStackSize()));
            }
        }

        return out;
    }

    @Override
    public IItemList<IAEItemStack> getStorageList() {
        // A fresh list from the legacy channel is filled on each call.
        return this.getAvailableItems(this.legacyChannel.createList());
    }

    @Override
    public IStorageChannel<IAEItemStack> getChannel() {
        return this.legacyChannel;
    }

    @Override
    public AccessRestriction getAccess() {
        return AccessRestriction.READ_WRITE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isPrioritized(IAEItemStack input) {
        // Legacy-resource stacks always count as prioritized and accepted, because the adapter
        // routes them itself.
        return this.kind.isLegacyResource(input) || this.legacyMonitor.isPrioritized(input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean canAccept(IAEItemStack input) {
        return this.kind.isLegacyResource(input) || this.legacyMonitor.canAccept(input);
    }

    /**
     * Priority, slot and pass checks come from the legacy monitor alone.
     */
    @Override
    public int getPriority() {
        return this.legacyMonitor.getPriority();
    }

    @Override
    public int getSlot() {
        return this.legacyMonitor.getSlot();
    }

    @Override
    public boolean validForPass(int pass) {
        return this.legacyMonitor.validForPass(pass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addListener(IMEMonitorHandlerReceiver<IAEItemStack> listener, Object verificationToken) {
        // Dropping any earlier registration first keeps one wrapper pair per receiver instead of
        // stacking duplicates.
        this.removeListener(listener);
        LegacyListener legacyWrapper = new LegacyListener(listener);
        CanonicalListener canonicalWrapper = new CanonicalListener(listener);
        this.listeners.put(listener, new ListenerPair(canonicalWrapper, legacyWrapper));
        // Both wrappers share the caller's verification token.
        this.legacyMonitor.addListener(legacyWrapper, verificationToken);
        this.canonicalMonitor.addListener(canonicalWrapper, verificationToken);
    }

    @Override
    public void removeListener(IMEMonitorHandlerReceiver<IAEItemStack> listener) {
        // Unknown receivers are ignored.
        ListenerPair pair = this.listeners.remove(listener);
        if (pair != null) {
            this.legacyMonitor.removeListener(pair.legacy);
            this.canonicalMonitor.removeListener(pair.canonical);
        }
    }

    /**
     * Holds the two wrappers created for one receiver.
     */
    private static final class ListenerPair {
        private final CanonicalListener canonical;
        private final LegacyListener legacy;

        private ListenerPair(CanonicalListener canonical, LegacyListener legacy) {
            this.canonical = canonical;
            this.legacy = legacy;
        }
    }

    private final class LegacyListener implements IMEMonitorHandlerReceiver<IAEItemStack> {
        private final IMEMonitorHandlerReceiver<IAEItemStack> delegate;

        private LegacyListener(IMEMonitorHandlerReceiver<IAEItemStack> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isValid(Object verificationToken) {
            boolean valid = this.delegate.isValid(verificationToken);
            // An invalid receiver's entry is dropped from the map so the adapter stops tracking
            // it.
            if (!valid) {
                LegacyMonitorAdapter.this.listeners.remove(this.delegate);
            }
            return valid;
        }

        @Override
        public void postChange(IBaseMonitor<IAEItemStack> monitor, Iterable<IAEItemStack> change, IActionSource source) {
            // The inner monitor is replaced by the adapter, so the receiver sees a single source.
            this.delegate.postChange(LegacyMonitorAdapter.this, change, source);
        }

        @Override
        public void onListUpdate() {
            this.delegate.onListUpdate();
        }
    }

    @SuppressWarnings("rawtypes")
    private final class CanonicalListener implements IMEMonitorHandlerReceiver {
        private final IMEMonitorHandlerReceiver<IAEItemStack> delegate;

        private CanonicalListener(IMEMonitorHandlerReceiver<IAEItemStack> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isValid(Object verificationToken) {
            boolean valid = this.delegate.isValid(verificationToken);
            if (!valid) {
                LegacyMonitorAdapter.this.listeners.remove(this.delegate);
            }
            return valid;
        }

        @Override
        public void postChange(IBaseMonitor monitor, Iterable change, IActionSource source) {
            // Each canonical change becomes a legacy item stack of the same size, so a change of
            // -5 arrives as a legacy stack of -5.
            List<IAEItemStack> converted = new ArrayList<IAEItemStack>();

            for (Object value : change) {
                IAEStack stack = (IAEStack) value;
                converted.add(LegacyMonitorAdapter.this.kind.legacyStack(stack.getStackSize()));
            }

            this.delegate.postChange(LegacyMonitorAdapter.this, converted, source);
        }

        @Override
        public void onListUpdate() {
            this.delegate.onListUpdate();
        }
    }
}
