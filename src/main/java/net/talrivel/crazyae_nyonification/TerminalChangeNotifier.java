/*
 * Tells an optional terminal integration about legacy-side storage changes so terminals can show
 * them. Every integration type is reached by reflection. Any reflective or runtime failure is
 * swallowed, including a grid cache that does not implement RawMonitorAccess, so a failed
 * notification never disturbs the inject or extract that triggered it.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.AEApi;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.me.cache.GridStorageCache;

import java.lang.reflect.Method;
import java.util.Collections;

final class TerminalChangeNotifier {

    private TerminalChangeNotifier() {
    }

    static void postLegacyChange(GridStorageCache gridCache, ResourceKind kind, long amount, IActionSource source) {
        // Zero changes are skipped before any reflection.
        if (amount == 0L) {
            return;
        }

        try {
            Class<?> registryType = Class.forName("nyonio.terminal_interaction_integration.api.TerminalInteractionRegistry");
            Method getProvider = registryType.getMethod("getProviderByChannel", IStorageChannel.class);
            Object provider = getProvider.invoke(null, kind.canonicalChannel());
            // No provider registered for the canonical channel means there is nothing to notify.
            if (provider == null) {
                return;
            }

            Class<?> providerType = Class.forName("nyonio.terminal_interaction_integration.api.IResourceProvider");
            Object packetType = providerType.getMethod("getPacketType").invoke(provider);
            Class<?> packetTypeInterface = Class.forName("nyonio.terminal_interaction_integration.api.IPacketType");
            Method createAEStack = packetTypeInterface.getMethod("createAEStack", long.class);
            // The packet is created with a positive size and then given the signed amount;
            // Long.MIN_VALUE maps to Long.MAX_VALUE because its absolute value overflows. Example:
            // -20 creates a packet of 20, then sets it to -20.
            long absoluteAmount = amount == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(amount);
            IAEItemStack packet = (IAEItemStack) createAEStack.invoke(packetType, absoluteAmount);
            if (packet == null) {
                return;
            }

            packet.setStackSize(amount);
            IStorageChannel<IAEItemStack> itemChannel =
                    AEApi.instance().storage().getStorageChannel(IItemStorageChannel.class);
            IMEMonitor<IAEItemStack> itemMonitor =
                    ((RawMonitorAccess) gridCache).nyonification$getRawMonitor(itemChannel);
            Class<?> resourceMonitorType =
                    Class.forName("nyonio.terminal_interaction_integration.api.IResourceNetworkMonitor");
            if (itemMonitor != null && resourceMonitorType.isInstance(itemMonitor)) {
                resourceMonitorType.getMethod("resourcePostChange",
                                boolean.class, Iterable.class, IActionSource.class)
                        .invoke(itemMonitor, true, Collections.singletonList(packet), source);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
