/*
 * Checks how the tooltip event handler rewrites cell tooltips. The lines that the addon mana and
 * flux cells add are swapped in place for bracketed capacity lines, and other items keep their
 * lines. A CrazyAE mana cell gains lines at the end only once it holds cards.
 */
package net.talrivel.crazyae_nyonification;

import static org.junit.Assert.assertEquals;

import appeng.api.config.Actionable;

import com.flux_applied.FluxApplied;
import com.flux_applied.ae2.FluxStack;
import com.flux_applied.ae2.FluxStorageChannel;
import com.flux_applied.item.ItemFluxStorageCell;

import dev.beecube31.crazyae2.common.items.cells.storage.ManaItemCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.items.IItemHandler;

import nyonio.BotaniaApplie;
import nyonio.ae2.ManaStack;
import nyonio.ae2.ManaStorageChannel;
import nyonio.item.ItemManaStorageCell;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cell tooltips as the client builds them (name, the item's own lines, a line after), then the event. */
public class CellTooltipTest {
    @BeforeClass
    public static void start() throws Exception {
        Fixtures.loadMods(true);
    }

    @Test
    public void addonCellLinesAreReplacedInPlaceAndOtherTooltipsKept() {
        ItemStack manaCell = new ItemStack(new ItemManaStorageCell(1024));
        Fixtures.cellInventory(manaCell, ManaStorageChannel.INSTANCE).injectItems(new ManaStack(100), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(Arrays.asList("name", "[CAPACITY] 21 of 1024 Bytes Used", "[MANA_TABLET] 100 of 8128 Mana", "after"),
                tooltip(manaCell));

        // The flux cell gets two more lines than the mana cell: a type count, and a hint about
        // formatting with a flux packet.
        ItemStack fluxCell = new ItemStack(new ItemFluxStorageCell(1024));
        Fixtures.cellInventory(fluxCell, FluxStorageChannel.INSTANCE).injectItems(new FluxStack(7), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(Arrays.asList("name", "[CAPACITY] 9 of 1024 Bytes Used", "[ENERGY] 7 of 8128 FE",
                "[DUST] 1 of 1 Types Used", "[INFO] Format with a flux packet to store FE first", "after"), tooltip(fluxCell));

        // A non-cell item and ItemStack.field_190927_a come through with only the two fixed lines.
        assertEquals(Arrays.asList("name", "after"), tooltip(new ItemStack(FluxApplied.FLUX_PACKET)));
        assertEquals(Arrays.asList("name", "after"), tooltip(ItemStack.field_190927_a));
    }

    @Test
    public void crazyManaCellShowsItsCardsAndRateOnlyWhenItHasCards() {
        ItemStack cell = new ItemStack(new ManaItemCell(1024));
        // Without cards the handler adds nothing. With both cards it appends two lines after
        // everything else, and the 240 rate matches what AuraCardTest sees over twenty END ticks.
        assertEquals(Arrays.asList("name", "after"), tooltip(cell));

        IItemHandler upgrades = ((ManaItemCell) cell.func_77973_b()).getUpgradesInventory(cell);
        upgrades.insertItem(0, new ItemStack(BotaniaApplie.MANA_CARD_BASIC), false);
        upgrades.insertItem(1, new ItemStack(BotaniaApplie.MANA_CARD_ADVANCED), false);
        assertEquals(Arrays.asList("name", "after", "Mana cards installed: 2 of 2", "Generates 240 mana per second"),
                tooltip(cell));
    }

    /**
     * Builds the list as the client does: fixed lines around the item's own, with addInformation
     * called only when func_190926_b is false. It then posts the event so that registered handlers
     * edit this same list, and returns the edited list.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<String> tooltip = new ArrayList<>();
        tooltip.add("name");
        if (!stack.func_190926_b()) {
            stack.func_77973_b().addInformation(stack, tooltip);
        }
        tooltip.add("after");
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, tooltip));
        return tooltip;
    }
}
