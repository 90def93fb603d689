/* Stand-in for Minecraft's Item (host, plain): an item type with a registry name. */
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class Item {
    private static final Map<String, Item> REGISTRY = new HashMap<>();
    private ResourceLocation registryName;

    public Item setRegistryName(String modId, String name) {
        this.registryName = new ResourceLocation(modId, name);
        // Registered here at once; Forge registers items only through the registry event.
        REGISTRY.put(this.registryName.toString(), this);
        return this;
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    public static Item byName(String id) {
        return REGISTRY.get(id);
    }

    /** The item's own tooltip lines, added before the tooltip event is posted. */
    public void addInformation(ItemStack stack, List<String> tooltip) {
    }
}
