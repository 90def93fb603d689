/*
 * Presents a canonical mana monitor and a legacy item monitor to a terminal as one IMEMonitor of
 * the canonical type, with stacks converted through ResourceKind. Inserts fill the canonical side
 * first and send the remainder to the legacy side. Extractions drain the canonical side first and
 * top up from the legacy side. Listings give the canonical stacks plus one canonical stack
 * totalling every matching legacy stack. Each listener registration is mirrored onto both monitors
 * through a pair of wrapper receivers kept in an identity map. Committed legacy-side transfers are
 * also reported through TerminalChangeNotifier.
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

/** Presents legacy-type AE terminals with only canonical mana cells. */
@SuppressWarnings({"UnstableApiUsage", "unchecked"})
public final class CanonicalMonitorAdapter<T extends IAEStack<T>> implements IMEMonitor<T> {
    private final ResourceKind kind;
    private final IStorageChannel<T> channel;
    private final IMEMonitor<T> canonicalMonitor;
    private final IMEMonitor<IAEItemStack> legacyMonitor;
    private final GridStorageCache gridCache;
    // Keyed by identity of the caller's receiver, so each receiver maps to exactly the wrapper
    // pair registered for it, even if receivers override equals.
    private final Map<IMEMonitorHandlerReceiver<T>, ListenerPair> listeners = new IdentityHashMap<>();

    public CanonicalMonitorAdapter(
            final ResourceKind kind,
            final IStorageChannel<T> channel,
            final IMEMonitor<T> canonicalMonitor,
            final IMEMonitor<IAEItemStack> legacyMonitor,
            final GridStorageCache gridCache) {
        this.kind = kind;
        this.channel = channel;
        this.canonicalMonitor = canonicalMonitor;
        this.legacyMonitor = legacyMonitor;
        this.gridCache = gridCache;
    }

    @Override
    public T injectItems(final T input, final Actionable mode, final IActionSource source) {
        // Example: injecting 1000 where the canonical side takes 700 leaves 300. The legacy side
        // is offered 300; if it returns 100, then 200 is reported as a legacy change and a
        // canonical stack of 100 is returned.
        T canonicalRemainder = canonicalMonitor.injectItems(input, mode, source);
        long remaining = canonicalRemainder == null ? 0 : canonicalRemainder.getStackSize();

        if (remaining > 0) {
            final long legacyInput = remaining;
            final IAEItemStack legacyRemainder = legacyMonitor.injectItems(kind.legacyStack(remaining), mode, source);
            remaining = legacyRemainder == null ? 0 : legacyRemainder.getStackSize();
            // Notifies only on MODULATE, so SIMULATE probes post no change.
            if (mode == Actionable.MODULATE) {
                TerminalChangeNotifier.postLegacyChange(gridCache, kind, legacyInput - remaining, source);
            }
        }

        // Any remainder is rebuilt as a canonical stack even when it came from the legacy side;
        // null means everything was stored.
        return remaining == 0 ? null : kind.canonicalStack(remaining);
    }

    @Override
    public T extractItems(final T request, final Actionable mode, final IActionSource source) {
        // Example: a request for 500 where the canonical side yields 300 asks the legacy side for
        // 200. If it gives 150, one canonical stack of 450 is returned and -150 is reported.
        final T canonicalExtracted = canonicalMonitor.extractItems(request, mode, source);
        long extractedAmount = canonicalExtracted == null ? 0 : canonicalExtracted.getStackSize();
        final long remaining = request.getStackSize() - extractedAmount;

        if (remaining > 0) {
            final IAEItemStack legacyExtracted = legacyMonitor.extractItems(kind.legacyStack(remaining), mode, source);
            final long legacyAmount = legacyExtracted == null ? 0 : legacyExtracted.getStackSize();
            extractedAmount += legacyAmount;
            if (mode == Actionable.MODULATE) {
                // The negative amount marks a removal from the legacy side.
                TerminalChangeNotifier.postLegacyChange(gridCache, kind, -legacyAmount, source);
            }
        }

        // Returns null when neither side had anything to give.
        return extractedAmount == 0 ? null : kind.canonicalStack(extractedAmount);
    }

    @Override
    public IItemList<T> getAvailableItems(final IItemList<T> out) {
        for (final T stack : canonicalMonitor.getStorageList()) {
            out.add(stack);
        }

        long legacyAmount = 0;
        // All legacy stacks that kind recognises are summed into one amount, so several legacy
        // stacks appear as a single canonical entry; other items are ignored.
        for (final IAEItemStack stack : legacyMonitor.getStorageList()) {
            if (kind.isLegacyResource(stack)) {
                legacyAmount += stack.getStackSize();
            }
        }

        // Nothing is added when no legacy resource is stored.
        if (legacyAmount != 0) {
            out.add(kind.canonicalStack(legacyAmount));
        }
        return out;
    }

    @Override
    public IItemList<T> getStorageList() {
        // Builds a fresh list on each call, so callers get a snapshot rather than a live view.
        return getAvailableItems(channel.createList());
    }

    @Override
    public IStorageChannel<T> getChannel() {
        return channel;
    }

    @Override
    public AccessRestriction getAccess() {
        // Reports read-write regardless of what the backing monitors allow.
        return AccessRestriction.READ_WRITE;
    }

    @Override
    public boolean isPrioritized(final T input) {
        // True if either side prioritises the input; the legacy side is asked with a legacy stack
        // of the same size.
        return canonicalMonitor.isPrioritized(input)
                || legacyMonitor.isPrioritized(kind.legacyStack(input.getStackSize()));
    }

    @Override
    public boolean canAccept(final T input) {
        // Same either-side rule as isPrioritized, so a true result does not say which side would
        // take the input.
        return canonicalMonitor.canAccept(input)
                || legacyMonitor.canAccept(kind.legacyStack(input.getStackSize()));
    }

    @Override
    public int getPriority() {
        // Priority, slot and pass come only from the canonical monitor.
        return canonicalMonitor.getPriority();
    }

    @Override
    public int getSlot() {
        return canonicalMonitor.getSlot();
    }

    @Override
    public boolean validForPass(final int pass) {
        return canonicalMonitor.validForPass(pass);
    }

    @Override
    public void addListener(final IMEMonitorHandlerReceiver<T> listener, final Object verificationToken) {
        // Dropping any earlier registration first keeps one wrapper pair per receiver, so adding
        // the same receiver twice does not deliver each change twice.
        removeListener(listener);
        final CanonicalListener canonical = new CanonicalListener(listener);
        final LegacyListener legacy = new LegacyListener(listener);
        listeners.put(listener, new ListenerPair(canonical, legacy));
        canonicalMonitor.addListener(canonical, verificationToken);
        legacyMonitor.addListener(legacy, verificationToken);
    }

    @Override
    public void removeListener(final IMEMonitorHandlerReceiver<T> listener) {
        // A receiver that was never added, or was already dropped as invalid, is ignored.
        final ListenerPair pair = listeners.remove(listener);
        if (pair != null) {
            canonicalMonitor.removeListener(pair.canonical);
            legacyMonitor.removeListener(pair.legacy);
        }
    }

    // Forwards canonical-side events unchanged, but passes the adapter as the monitor so receivers
    // see a single source.
    private final class CanonicalListener implements IMEMonitorHandlerReceiver<T> {
        private final IMEMonitorHandlerReceiver<T> delegate;

        private CanonicalListener(final IMEMonitorHandlerReceiver<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isValid(final Object token) {
            final boolean valid = delegate.isValid(token);
            if (!valid) {
                // An invalid receiver loses its map entry, so a later removeListener for it finds
                // nothing to unregister.
                listeners.remove(delegate);
            }
            return valid;
        }

        @Override
        public void postChange(final IBaseMonitor<T> monitor, final Iterable<T> change, final IActionSource source) {
            delegate.postChange(CanonicalMonitorAdapter.this, change, source);
        }

        @Override
        public void onListUpdate() {
            delegate.onListUpdate();
        }
    }

    // Converts legacy change batches: each stack that kind recognises becomes a canonical stack of
    // the same size, and other items are dropped.
    private final class LegacyListener implements IMEMonitorHandlerReceiver<IAEItemStack> {
        private final IMEMonitorHandlerReceiver<T> delegate;

        private LegacyListener(final IMEMonitorHandlerReceiver<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isValid(final Object token) {
            final boolean valid = delegate.isValid(token);
            if (!valid) {
                listeners.remove(delegate);
            }
            return valid;
        }

        @Override
        public void postChange(final IBaseMonitor<IAEItemStack> monitor, final Iterable<IAEItemStack> change,
                final IActionSource source) {
            final List<T> converted = new ArrayList<>();
            for (final IAEItemStack stack : change) {
                if (kind.isLegacyResource(stack)) {
                    converted.add(kind.canonicalStack(stack.getStackSize()));
                }
            }

            // Batches with no matching stacks, such as changes to unrelated items only, are not
            // forwarded.
            if (!converted.isEmpty()) {
                delegate.postChange(CanonicalMonitorAdapter.this, converted, source);
            }
        }

        @Override
        public void onListUpdate() {
            delegate.onListUpdate();
        }
    }

    // Holds both wrappers registered for one receiver, so removeListener can unregister each from
    // its own monitor.
    private final class ListenerPair {
        private final CanonicalListener canonical;
        private final LegacyListener legacy;

        private ListenerPair(final CanonicalListener canonical, final LegacyListener legacy) {
            this.canonical = canonical;
            this.legacy = legacy;
        }
    }
}
