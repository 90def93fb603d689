/* Stand-in for Minecraft's NBTTagCompound (host, plain): named strings, longs and nested compounds. */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class NBTTagCompound {
    private final Map<String, Object> values = new HashMap<>();

    /** getString: "" when absent. */
    public String func_74779_i(String key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String) value : "";
    }

    /** setString */
    public void func_74778_a(String key, String value) {
        this.values.put(key, value);
    }

    public long getLong(String key) {
        Object value = this.values.get(key);
        // Only a long tag is read here; the game reads any numeric tag.
        return value instanceof Long ? (Long) value : 0L;
    }

    public void setLong(String key, long value) {
        this.values.put(key, value);
    }

    /** The nested compound, or a new empty one when absent. */
    public NBTTagCompound getCompoundTag(String key) {
        Object value = this.values.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    public void setTag(String key, NBTTagCompound value) {
        this.values.put(key, value);
    }

    public boolean hasKey(String key) {
        return this.values.containsKey(key);
    }
}
