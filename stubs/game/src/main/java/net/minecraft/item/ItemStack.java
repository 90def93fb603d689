/* Stand-in for Minecraft's ItemStack (host, plain): an item, a count and an NBT compound. */
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean func_190926_b() {
        return this.item == null || this.count <= 0;
    }

    /** getItem */
    public Item func_77973_b() {
        return this.item;
    }

    public int getCount() {
        return this.count;
    }

    /** A copy holding the given count and this stack's NBT. */
    public ItemStack copy(int newCount) {
        ItemStack copy = new ItemStack(this.item, newCount);
        copy.tag = this.tag;
        return copy;
    }

    public NBTTagCompound getTagCompound() {
        return this.tag;
    }

    public void setTagCompound(NBTTagCompound tag) {
        this.tag = tag;
    }

    /** areItemsEqual: the same item, NBT aside; two empty stacks are equal. */
    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        return a.func_190926_b() ? b.func_190926_b() : !b.func_190926_b() && a.item == b.item;
    }

    public NBTTagCompound write() {
        NBTTagCompound data = new NBTTagCompound();
        if (!func_190926_b()) {
            data.func_74778_a("id", this.item.getRegistryName().toString());
            // Count is written as a long here, while the game writes a byte and also a Damage
            // value, which this stub lacks.
            data.setLong("Count", this.count);
            if (this.tag != null) {
                data.setTag("tag", this.tag);
            }
        }
        return data;
    }

    public static ItemStack read(NBTTagCompound data) {
        Item item = Item.byName(data.func_74779_i("id"));
        if (item == null) {
            return field_190927_a;
        }
        ItemStack stack = new ItemStack(item, (int) data.getLong("Count"));
        stack.tag = data.hasKey("tag") ? data.getCompoundTag("tag") : null;
        return stack;
    }

    /** What the client shows: the name line, the item's own lines, then the tooltip event. */
    public List<String> getTooltip() {
        List<String> tooltip = new ArrayList<>();
        tooltip.add(String.valueOf(this.item.getRegistryName()));
        this.item.addInformation(this, tooltip);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, tooltip));
        return tooltip;
    }
}
