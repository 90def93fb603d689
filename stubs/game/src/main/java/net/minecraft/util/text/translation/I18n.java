/* Stand-in for Minecraft's I18n (host, plain): translates from assets/<modid>/lang/en_us.lang of
 * each loaded mod, and formats with String.format as the game does. */
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.common.Loader;

public final class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private I18n() {
    }

    /** translateToLocal: the key itself when it has no translation. */
    public static synchronized String func_74838_a(String key) {
        for (String modId : Loader.loadedModIds()) {
            if (LOADED.add(modId)) {
                load(modId);
            }
        }
        String value = TRANSLATIONS.get(key);
        return value == null ? key : value;
    }

    /** translateToLocalFormatted */
    public static String func_74837_a(String key, Object... arguments) {
        // A pattern that does not fit its arguments throws here, unlike Minecraft, which returns
        // "Format error: " followed by the pattern.
        return String.format(func_74838_a(key), arguments);
    }

    private static void load(String modId) {
        InputStream in = I18n.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.lang");
        if (in == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int split = line.indexOf('=');
                if (split > 0 && !line.startsWith("#")) {
                    // Values are stored exactly as written, unlike Minecraft, which rewrites %d
                    // and %f specifiers to %s while loading a lang file.
                    TRANSLATIONS.put(line.substring(0, split), line.substring(split + 1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
