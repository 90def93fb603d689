/* Stand-in for Terminal Interaction Integration's IPacketType (outside code): a packet item. */
package nyonio.terminal_interaction_integration.api;

import appeng.api.storage.data.IAEItemStack;

import net.minecraft.item.ItemStack;

public interface IPacketType {
    /** A packet stack of the given size. */
    IAEItemStack createAEStack(long amount);

    boolean isPacket(ItemStack stack);
}
