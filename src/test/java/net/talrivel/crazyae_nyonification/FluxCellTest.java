/*
 * Checks the flux storage cell as a cell workbench item, and how its config partitions it on a
 * grid. A cell partitioned to the flux packet is preformatted and prioritized, so FE fills it
 * before unconfigured cells. A cell partitioned to the mana packet refuses FE outright.
 */
package net.talrivel.crazyae_nyonification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.config.FuzzyMode;
import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.ICellWorkbenchItem;
import appeng.api.storage.IMEMonitor;
import appeng.util.Platform;

import com.flux_applied.FluxApplied;
import com.flux_applied.ae2.FluxStack;
import com.flux_applied.ae2.FluxStorageChannel;
import com.flux_applied.item.ItemFluxStorageCell;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import nyonio.BotaniaApplie;

import org.junit.BeforeClass;
import org.junit.Test;

/** The flux cell in the cell workbench, and its partitioning by its config. */
public class FluxCellTest {
    @BeforeClass
    public static void start() throws Exception {
        Fixtures.loadMods(true);
    }

    @Test
    public void fluxCellIsAnEditableWorkbenchItemKeepingConfigAndFuzzyMode() {
        ItemStack cell = new ItemStack(new ItemFluxStorageCell(1024));
        assertTrue(cell.func_77973_b() instanceof ICellWorkbenchItem);
        ICellWorkbenchItem workbench = (ICellWorkbenchItem) cell.func_77973_b();
        assertTrue(workbench.isEditable(cell));
        assertEquals(2, workbench.getUpgradesInventory(cell).getSlots());

        // IGNORE_ALL is the default before any mode is stored. The config slot and fuzzy mode
        // written next are then read back from the same stack.
        assertEquals(FuzzyMode.IGNORE_ALL, workbench.getFuzzyMode(cell));
        workbench.getConfigInventory(cell).insertItem(3, new ItemStack(FluxApplied.FLUX_PACKET), false);
        workbench.setFuzzyMode(cell, FuzzyMode.PERCENT_50);
        assertSame(FluxApplied.FLUX_PACKET, workbench.getConfigInventory(cell).getStackInSlot(3).func_77973_b());
        assertEquals(FuzzyMode.PERCENT_50, workbench.getFuzzyMode(cell));

        // The mode is kept by name under the FuzzyMode tag, so an unknown name there makes the
        // reader fall back to IGNORE_ALL instead of failing.
        Platform.openNbtData(cell).func_74778_a("FuzzyMode", "NO_SUCH_MODE");
        assertEquals(FuzzyMode.IGNORE_ALL, workbench.getFuzzyMode(cell));
    }

    @Test
    public void fluxGoesToPacketConfiguredCellFirstAndNeverToOtherwiseConfiguredOnes() {
        ItemStack plainCell = new ItemStack(new ItemFluxStorageCell(1024));
        ItemStack otherCell = configured(BotaniaApplie.MANA_PACKET);
        ItemStack packetCell = configured(FluxApplied.FLUX_PACKET);
        IMEMonitor<FluxStack> fe = Fixtures.grid(plainCell, otherCell, packetCell).getInventory(FluxStorageChannel.INSTANCE);

        // The three flags are preformatted, prioritized and accepts. The plain cell only accepts,
        // the mana-partitioned cell is formatted but refuses, and the packet cell has all three.
        assertPolicy(plainCell, false, false, true);
        assertPolicy(otherCell, true, false, false);
        assertPolicy(packetCell, true, true, true);

        // packetCell sits last in the drive yet takes all 50, so priority wins over drive order.
        fe.injectItems(new FluxStack(50), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(50, Fixtures.stored(packetCell, FluxStorageChannel.INSTANCE));
        assertEquals(0, Fixtures.stored(plainCell, FluxStorageChannel.INSTANCE));

        // The second 50 fill packetCell to 64, the capacity of a 16-byte cell, which puts 14 there
        // and the other 36 into plainCell. otherCell gets none.
        fe.injectItems(new FluxStack(50), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(64, Fixtures.stored(packetCell, FluxStorageChannel.INSTANCE));
        assertEquals(36, Fixtures.stored(plainCell, FluxStorageChannel.INSTANCE));
        assertEquals(0, Fixtures.stored(otherCell, FluxStorageChannel.INSTANCE));
    }

    /**
     * A 16-byte flux cell with the given item in config slot 0.
     */
    private static ItemStack configured(Item partition) {
        ItemStack cell = new ItemStack(new ItemFluxStorageCell(16));
        ((ICellWorkbenchItem) cell.func_77973_b()).getConfigInventory(cell).insertItem(0, new ItemStack(partition), false);
        return cell;
    }

    /**
     * Asks the registry's handler about a 1 FE stack.
     */
    private static void assertPolicy(ItemStack cell, boolean preformatted, boolean prioritized, boolean accepts) {
        ICellInventoryHandler<FluxStack> handler =
                AEApi.instance().registries().cell().getCellInventory(cell, null, FluxStorageChannel.INSTANCE);
        assertEquals(preformatted, handler.isPreformatted());
        assertEquals(prioritized, handler.isPrioritized(new FluxStack(1)));
        assertEquals(accepts, handler.canAccept(new FluxStack(1)));
    }
}
