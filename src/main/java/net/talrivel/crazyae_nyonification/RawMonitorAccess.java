/*
 * Exposes a per-channel raw monitor; TerminalChangeNotifier casts a GridStorageCache to this to
 * reach it.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEStack;

public interface RawMonitorAccess {
    <T extends IAEStack<T>> IMEMonitor<T> nyonification$getRawMonitor(IStorageChannel<T> channel);
}
