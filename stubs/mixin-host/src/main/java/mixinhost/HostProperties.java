/* Stand-in for the game's Mixin loader (host part): Mixin's global properties, kept in a map. */
package mixinhost;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public final class HostProperties implements IGlobalPropertyService {
    private final Map<String, IPropertyKey> keys = new HashMap<>();
    private final Map<IPropertyKey, Object> values = new HashMap<>();

    @Override
    public synchronized IPropertyKey resolveKey(final String name) {
        return keys.computeIfAbsent(name, key -> new IPropertyKey() {});
    }

    @Override
    public <T> T getProperty(final IPropertyKey key) {
        return getProperty(key, null);
    }

    @Override
    public synchronized void setProperty(final IPropertyKey key, final Object value) {
        values.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return values.containsKey(key) ? (T) values.get(key) : defaultValue;
    }

    @Override
    public String getPropertyString(final IPropertyKey key, final String defaultValue) {
        final Object value = getProperty(key);
        return value == null ? defaultValue : value.toString();
    }
}
