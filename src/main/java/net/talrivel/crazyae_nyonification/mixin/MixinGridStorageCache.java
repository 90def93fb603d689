/*
 * Pairs each ResourceKind's legacy and canonical channels inside the grid storage cache. After
 * getInventory has built its monitor, that monitor is swapped for an adapter that is given both
 * the legacy and the canonical monitor, so callers of either channel go through combined logic.
 * Adapters are created lazily, one per kind on each side, and kept in two EnumMaps that are reused
 * for the life of the cache. nyonification$getRawMonitor bypasses the wrapping by reading the
 * shadowed monitor map directly. After a change on a resource channel, the item monitor is told to
 * resend its list.
 */
package net.talrivel.crazyae_nyonification.mixin;

import appeng.api.AEApi;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import appeng.me.cache.GridStorageCache;
import appeng.me.cache.NetworkMonitor;

import java.util.EnumMap;
import java.util.Map;

import net.talrivel.crazyae_nyonification.CanonicalMonitorAdapter;
import net.talrivel.crazyae_nyonification.LegacyMonitorAdapter;
import net.talrivel.crazyae_nyonification.RawMonitorAccess;
import net.talrivel.crazyae_nyonification.ResourceKind;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the legacy and canonical storage channels of each {@link ResourceKind} in cached adapters
 * that combine both monitors, and exposes the unwrapped monitors through {@link RawMonitorAccess}.
 */
@Mixin(value = GridStorageCache.class, remap = false)
public abstract class MixinGridStorageCache implements RawMonitorAccess {

    /**
     * The cache's own channel-to-monitor map, holding the unwrapped monitors the adapters are
     * built from.
     */
    @Shadow
    @Final
    private Map<IStorageChannel<? extends IAEStack>, IMEMonitor<?>> storageMonitors;

    /**
     * Filled on the first lookup of each kind and never cleared, so an adapter keeps the monitors
     * it was given at creation.
     */
    @Unique
    private final Map<ResourceKind, IMEMonitor<?>> nyonification$legacyAdapters =
        new EnumMap<>(ResourceKind.class);
    @Unique
    private final Map<ResourceKind, IMEMonitor<?>> nyonification$canonicalAdapters =
        new EnumMap<>(ResourceKind.class);

    @Override
    public <T extends IAEStack<T>> IMEMonitor<T> nyonification$getRawMonitor(IStorageChannel<T> channel) {
        // The map is keyed by channel, so the stored monitor matches the channel's type parameter;
        // a channel absent from the map yields null.
        return (IMEMonitor<T>) storageMonitors.get(channel);
    }

    /**
     * Runs at RETURN so the original monitor is already in cir and can become one side of the
     * adapter. Channels that match no kind keep the original return value.
     */
    @Inject(method = "getInventory", at = @At("RETURN"), cancellable = true, remap = false)
    private <T extends IAEStack<T>> void nyonification$unifyChannel(IStorageChannel<T> channel,
                                                                    CallbackInfoReturnable<IMEMonitor<T>> cir) {
        for (ResourceKind kind : ResourceKind.values()) {
            // The first kind whose legacy or canonical test matches is used, and the method
            // returns right after, so a channel is wrapped at most once per call.
            if (kind.isLegacyChannel(channel)) {
                IMEMonitor<?> adapter = nyonification$legacyAdapters.get(kind);
                if (adapter == null) {
                    adapter = new LegacyMonitorAdapter(
                        kind,
                        (IStorageChannel<IAEItemStack>) (IStorageChannel) channel,
                        (IMEMonitor) cir.getReturnValue(),
                        storageMonitors.get(kind.canonicalChannel()),
                        (GridStorageCache) (Object) this
                    );
                    nyonification$legacyAdapters.put(kind, adapter);
                }
                cir.setReturnValue((IMEMonitor<T>) adapter);
                return;
            }
            if (kind.isCanonicalChannel(channel)) {
                IMEMonitor<?> adapter = nyonification$canonicalAdapters.get(kind);
                if (adapter == null) {
                    // The canonical side needs the legacy monitor, found by scanning the map's
                    // channels. If none matches, the unwrapped monitor is returned and nothing is
                    // cached, so the search repeats on the next lookup.
                    IStorageChannel<?> legacy = storageMonitors.keySet().stream()
                        .filter(kind::isLegacyChannel)
                        .findFirst()
                        .orElse(null);
                    if (legacy == null) return;
                    adapter = new CanonicalMonitorAdapter<>(
                        kind,
                        channel,
                        (IMEMonitor<T>) cir.getReturnValue(),
                        (IMEMonitor<IAEItemStack>) storageMonitors.get(legacy),
                        (GridStorageCache) (Object) this
                    );
                    nyonification$canonicalAdapters.put(kind, adapter);
                }
                cir.setReturnValue((IMEMonitor<T>) adapter);
                return;
            }
        }
    }

    @Inject(method = "postChangesToNetwork", at = @At("TAIL"), remap = false)
    private <T extends IAEStack<T>, C extends IStorageChannel<T>> void nyonification$refreshTerminalResources(
        C channel, int availableItemTypes, IItemList<T> changes, IActionSource source, CallbackInfo ci) {
        // Nothing is refreshed when the network reports zero available types or no change list.
        if (availableItemTypes == 0 || changes == null) return;

        // A change on any resource channel forces the item monitor to resend its list.
        for (ResourceKind kind : ResourceKind.values()) {
            if (kind.isLegacyChannel(channel) || kind.isCanonicalChannel(channel)) {
                IStorageChannel<IAEItemStack> itemChannel = AEApi.instance().storage()
                    .getStorageChannel(IItemStorageChannel.class);
                IMEMonitor<?> itemMonitor = storageMonitors.get(itemChannel);
                // Only a NetworkMonitor carries the force-update flag; other monitor types are
                // left as they are.
                if (itemMonitor instanceof NetworkMonitor) {
                    ((NetworkMonitor<?>) itemMonitor).setForceUpdate(true);
                }
                // Stops at the first matching kind, since one forced update on the item monitor is
                // enough.
                return;
            }
        }
    }
}
