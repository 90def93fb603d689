/* Stand-in for AE2's Platform (outside code). */
package appeng.util;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public final class Platform {
    private Platform() {
    }

    /** The stack's NBT compound, created on the stack when it has none. */
    public static NBTTagCompound openNbtData(ItemStack stack) {
        if (stack.getTagCompound() == null) {
            stack.setTagCompound(new NBTTagCompound());
        }
        return stack.getTagCompound();
    }
}
