/*
 * Rebuilds a storage cell's tooltip from the cell inventory that AE's cell registry gives for the
 * kind's canonical channel. The new lines are a bytes line and a stored-of-capacity line, plus a
 * types line and a formatting hint when showTypes is set. Each line starts with a sprite flag
 * string, obtained by reflection from CrazyAE's Sprite enum and its Utils class. The addon's own
 * bytes and stored lines are found by exact text and removed, and the new lines go where the bytes
 * line was. If the kind is unavailable or the stack has no cell handler, nothing changes; any
 * reflective or runtime error abandons the replacement.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.AEApi;
import appeng.api.storage.ICellInventory;
import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.core.localization.GuiText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.translation.I18n;

/** Replaces an addon cell's byte and stored-amount tooltip lines with CrazyAE-style lines. */
@SuppressWarnings("UnstableApiUsage")
public final class CellTooltipFormatter {
    private CellTooltipFormatter() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void replaceAppliedTooltip(
            final ItemStack stack,
            final List<String> tooltip,
            final ResourceKind kind,
            final String bytesKey,
            final String storedKey,
            final boolean showTypes) {
        if (!kind.isAvailable()) {
            return;
        }

        try {
            final IStorageChannel channel = kind.canonicalChannel();
            final ICellInventoryHandler handler = AEApi.instance().registries()
                    .cell().getCellInventory(stack, null, channel);
            // A stack that is not a cell for this channel returns early.
            if (handler == null) {
                return;
            }

            final ICellInventory inventory = handler.getCellInv();
            final long stored = inventory.getStoredItemCount();
            final long usedBytes = inventory.getUsedBytes();
            final long totalBytes = inventory.getTotalBytes();

            // All lines are built before the tooltip is touched, so a failure while building
            // leaves the original lines in place.
            final List<String> replacement = new ArrayList<>();
            replacement.add(sprite("CAPACITY") + usedBytes + " " + GuiText.Of.getLocal() + ' '
                    + totalBytes + ' ' + GuiText.BytesUsed.getLocal());

            // Capacity is stored plus remaining, saturated so that a very large cell cannot wrap
            // to a negative value.
            final long capacity = saturatedAdd(stored, inventory.getRemainingItemCount());
            final String resourceLabel = kind == ResourceKind.MANA
                    ? I18n.func_74838_a("gui.crazyae.mana_used.name")
                    : I18n.func_74838_a("gui.crazyae.energy_used.name");
            replacement.add(sprite(kind == ResourceKind.MANA ? "MANA_TABLET" : "ENERGY")
                    + stored + " " + GuiText.Of.getLocal() + ' ' + capacity + ' '
                    + resourceLabel);

            if (showTypes) {
                replacement.add(sprite("DUST") + inventory.getStoredItemTypes() + " "
                        + GuiText.Of.getLocal() + ' ' + inventory.getTotalItemTypes() + ' '
                        + GuiText.Types.getLocal() + ' '
                        + I18n.func_74838_a("gui.crazyae.used.name"));
                replacement.add(sprite("INFO")
                        + I18n.func_74838_a("gui.tooltip.crazyae.energy_cell_formatting_hint.name"));
            }

            // The addon's lines are recreated from the same keys and values; they are removed only
            // if the tooltip holds strings exactly equal to these.
            final int insertionIndex = removeOriginalLines(tooltip,
                    I18n.func_74837_a(bytesKey, usedBytes, totalBytes),
                    I18n.func_74837_a(storedKey, stored));
            tooltip.addAll(insertionIndex, replacement);
        } catch (final ReflectiveOperationException | RuntimeException ignored) {
            // Optional addon classes or formatting text may be unavailable at runtime.
        }
    }

    private static int removeOriginalLines(
            final List<String> tooltip,
            final String bytesLine,
            final String storedLine) {
        // The index is taken before removal. Example: in a five-line tooltip with bytes at 2 and
        // stored at 3, three lines remain and the new lines are inserted at 2, where the bytes
        // line was.
        int insertionIndex = tooltip.indexOf(bytesLine);
        if (insertionIndex < 0) {
            // Without a bytes line the new lines go at the end; the min below pulls this back
            // within range after the stored-line removal shrinks the list.
            insertionIndex = tooltip.size();
        }
        // List.remove(Object) removes only the first equal entry.
        tooltip.remove(bytesLine);
        tooltip.remove(storedLine);
        return Math.min(insertionIndex, tooltip.size());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String sprite(final String name) throws ReflectiveOperationException {
        // Throws ClassNotFoundException when CrazyAE's client classes are absent and
        // IllegalArgumentException for an unknown constant; the caller catches both.
        final Class<? extends Enum> spriteType = (Class<? extends Enum>) Class.forName(
                "dev.beecube31.crazyae2.client.gui.sprites.Sprite");
        final Object sprite = Enum.valueOf(spriteType, name);
        final Class<?> utilsType = Class.forName("dev.beecube31.crazyae2.common.util.Utils");
        // Uses the first public one-argument writeSpriteFlag, invoked statically; if none is
        // found, the prefix is an empty string.
        for (final Method method : utilsType.getMethods()) {
            if (method.getName().equals("writeSpriteFlag") && method.getParameterCount() == 1) {
                return (String) method.invoke(null, sprite);
            }
        }
        return "";
    }

    private static long saturatedAdd(final long first, final long second) {
        // Example: first = Long.MAX_VALUE - 5 and second = 10 returns Long.MAX_VALUE instead of
        // overflowing.
        if (second > 0 && first > Long.MAX_VALUE - second) {
            return Long.MAX_VALUE;
        }
        if (second < 0 && first < Long.MIN_VALUE - second) {
            return Long.MIN_VALUE;
        }
        return first + second;
    }
}
