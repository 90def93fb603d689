/* Stand-in for CrazyAE's mana storage channel type (outside code): an item channel. */
package dev.beecube31.crazyae2.core.api.storage;

import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;

public interface IManaStorageChannel extends IStorageChannel<IAEItemStack> {
}
