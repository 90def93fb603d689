/*
 * Handles client tooltip events at lowest priority and rewrites the tooltip of the two addon cell
 * classes through CellTooltipFormatter: mana cells without a types line, flux cells with one.
 * Separately, while mana is available, it appends to any CrazyAE mana cell's tooltip the number of
 * installed Aura Cards out of two slots and the total generation rate, both read through
 * AuraCardCompatibility.
 */
package net.talrivel.crazyae_nyonification;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/** Replaces addon cell tooltip sections at lowest priority, after other tooltip handlers have run. */
@SuppressWarnings("UnstableApiUsage")
@Mod.EventBusSubscriber(modid = Tags.MOD_ID, value = Side.CLIENT)
public final class ClientTooltipHandler {
    /**
     * Matched by exact runtime class name, so subclasses of these cells are not handled, unlike
     * isCrazyManaCell.
     */
    private static final String MANA_CELL_CLASS = "nyonio.item.ItemManaStorageCell";
    private static final String FLUX_CELL_CLASS = "com.flux_applied.item.ItemFluxStorageCell";

    private ClientTooltipHandler() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemTooltip(final ItemTooltipEvent event) {
        final ItemStack stack = event.getItemStack();
        if (stack.func_190926_b()) {
            return;
        }

        final Item item = stack.func_77973_b();
        final String itemClass = item.getClass().getName();
        if (MANA_CELL_CLASS.equals(itemClass)) {
            CellTooltipFormatter.replaceAppliedTooltip(stack, event.getToolTip(), ResourceKind.MANA,
                    "botania_applie.tooltip.bytes_used", "botania_applie.tooltip.stored_mana", false);
        } else if (FLUX_CELL_CLASS.equals(itemClass)) {
            CellTooltipFormatter.replaceAppliedTooltip(stack, event.getToolTip(), ResourceKind.FLUX,
                    "flux_applied.tooltip.bytes_used", "flux_applied.tooltip.stored_fe", true);
        }

        // Card lines appear only when at least one card is installed; each helper call builds its
        // own AuraCellUpgrades from the stack's NBT.
        if (ResourceKind.MANA.isAvailable() && AuraCardCompatibility.isCrazyManaCell(item)) {
            final int cardCount = AuraCardCompatibility.getInstalledCardCount(stack);
            if (cardCount > 0) {
                event.getToolTip().add(I18n.func_74837_a(
                        "botania_applie.tooltip.mana_card_installed",
                        cardCount, 2));
                event.getToolTip().add(I18n.func_74837_a(
                        "botania_applie.tooltip.mana_card_gen",
                        AuraCardCompatibility.getTotalManaRate(stack)));
            }
        }
    }
}
