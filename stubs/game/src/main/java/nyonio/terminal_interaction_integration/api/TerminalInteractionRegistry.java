/* Stand-in for Terminal Interaction Integration's TerminalInteractionRegistry (outside code): the
 * resource provider registered for each storage channel. */
package nyonio.terminal_interaction_integration.api;

import java.util.HashMap;
import java.util.Map;

import appeng.api.storage.IStorageChannel;

public final class TerminalInteractionRegistry {
    private static final Map<IStorageChannel<?>, IResourceProvider> PROVIDERS = new HashMap<>();

    private TerminalInteractionRegistry() {
    }

    public static synchronized void register(IStorageChannel<?> channel, IResourceProvider provider) {
        PROVIDERS.put(channel, provider);
    }

    /** Null when no provider is registered for the channel. */
    public static synchronized IResourceProvider getProviderByChannel(IStorageChannel<?> channel) {
        return PROVIDERS.get(channel);
    }
}
