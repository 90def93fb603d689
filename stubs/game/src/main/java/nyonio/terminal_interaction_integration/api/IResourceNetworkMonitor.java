/* Stand-in for Terminal Interaction Integration's IResourceNetworkMonitor (outside code): in the game
 * this mod adds it to AE2's item NetworkMonitor, which posts the given packet changes to its listeners. */
package nyonio.terminal_interaction_integration.api;

import appeng.api.networking.security.IActionSource;

public interface IResourceNetworkMonitor {
    void resourcePostChange(boolean fromResource, Iterable<?> change, IActionSource src);
}
