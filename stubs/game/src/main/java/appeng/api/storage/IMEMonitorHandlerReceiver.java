/* Stand-in for AE2's IMEMonitorHandlerReceiver (outside code): a monitor's listener. */
package appeng.api.storage;

import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IBaseMonitor;

public interface IMEMonitorHandlerReceiver<T> {
    /** A listener that answers false is dropped. */
    boolean isValid(Object verificationToken);

    void postChange(IBaseMonitor<T> monitor, Iterable<T> change, IActionSource actionSource);

    void onListUpdate();
}
