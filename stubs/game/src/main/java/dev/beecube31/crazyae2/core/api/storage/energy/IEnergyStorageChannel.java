/* Stand-in for CrazyAE's energy storage channel type (outside code): an item channel. */
package dev.beecube31.crazyae2.core.api.storage.energy;

import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;

public interface IEnergyStorageChannel extends IStorageChannel<IAEItemStack> {
}
