/* Part of the Terminal Interaction Integration stand-in (outside code): the packet type of one item. */
package nyonio.terminal_interaction_integration.api;

import appeng.api.storage.data.IAEItemStack;
import appeng.util.item.AEItemStack;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class ItemPacketType implements IPacketType {
    private final Item packet;

    public ItemPacketType(Item packet) {
        this.packet = packet;
    }

    @Override
    public IAEItemStack createAEStack(long amount) {
        return AEItemStack.fromItemStack(new ItemStack(this.packet)).setStackSize(amount);
    }

    @Override
    public boolean isPacket(ItemStack stack) {
        return !stack.func_190926_b() && stack.func_77973_b() == this.packet;
    }
}
