/*
 * Checks the monitors that grid.getInventory returns for mana and flux, which join canonical cells
 * and legacy CrazyAE cells into one resource. Stores fill canonical cells first, and the listing
 * merges both kinds of cell into one entry. Listeners hear each cell's part of a change from the
 * monitor they registered on. It also checks which channel changes make the item monitor ask its
 * listeners to resend their lists.
 */
package net.talrivel.crazyae_nyonification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IItemList;
import appeng.me.cache.GridStorageCache;
import appeng.util.item.AEItemStack;
import appeng.util.item.ItemList;

import com.flux_applied.FluxApplied;
import com.flux_applied.ae2.FluxStack;
import com.flux_applied.ae2.FluxStorageChannel;
import com.flux_applied.item.ItemFluxStorageCell;

import dev.beecube31.crazyae2.common.items.cells.storage.EnergyItemCell;
import dev.beecube31.crazyae2.common.items.cells.storage.ManaItemCell;
import dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.item.ItemStack;

import nyonio.ae2.ManaStack;
import nyonio.ae2.ManaStorageChannel;
import nyonio.item.ItemManaStorageCell;

import org.junit.BeforeClass;
import org.junit.Test;

/** The unified legacy and canonical views through grid.getInventory, and the item list resend. */
public class UnifiedMonitorTest {
    private static IStorageChannel<IAEItemStack> legacyMana;

    @BeforeClass
    public static void start() throws Exception {
        Fixtures.loadMods(true);
        legacyMana = AEApi.instance().storage().getStorageChannel(IManaStorageChannel.class);
    }

    @Test
    public void legacyManaChannelStoresCanonicalFirstAndListsOneResource() {
        ItemStack canonicalCell = new ItemStack(new ItemManaStorageCell(16));
        ItemStack legacyCell = new ItemStack(new ManaItemCell(1024));
        GridStorageCache grid = Fixtures.grid(canonicalCell, legacyCell);
        IMEMonitor<IAEItemStack> mana = grid.getInventory(legacyMana);
        Fixtures.Recorder<IAEItemStack> listener = new Fixtures.Recorder<>();
        mana.addListener(listener, null);

        // A simulated inject reports everything as fitting (null) but stores nothing in either
        // cell.
        assertNull(mana.injectItems(ResourceKind.MANA.legacyStack(100), Actionable.SIMULATE, Fixtures.SOURCE));
        assertEquals(0, Fixtures.stored(canonicalCell, ManaStorageChannel.INSTANCE) + Fixtures.stored(legacyCell, legacyMana));

        // The 16-byte canonical cell fills to 64 and the other 36 go to the legacy cell, even
        // though this monitor was fetched for the legacy channel.
        assertNull(mana.injectItems(ResourceKind.MANA.legacyStack(100), Actionable.MODULATE, Fixtures.SOURCE));
        assertEquals(64, Fixtures.stored(canonicalCell, ManaStorageChannel.INSTANCE));
        assertEquals(36, Fixtures.stored(legacyCell, legacyMana));
        IItemList<IAEItemStack> listing = mana.getStorageList();
        assertEquals(Collections.singletonList(100L), Fixtures.sizes(listing));
        assertTrue(ResourceKind.MANA.isLegacyResource(listing.iterator().next()));
        // The listener gets one change per cell, 64 then 36, each as a legacy mana stack and each
        // reported by this same monitor object.
        assertEquals(Arrays.asList(64L, 36L), Fixtures.sizes(listener.changes));
        assertTrue(listener.changes.stream().allMatch(ResourceKind.MANA::isLegacyResource));
        assertTrue(listener.monitors.stream().allMatch(monitor -> monitor == mana));

        // Extraction again starts with the canonical cell, taking all 64 from it and then 16 from
        // the legacy cell, which goes from 36 to 20.
        assertEquals(80, mana.extractItems(ResourceKind.MANA.legacyStack(80), Actionable.MODULATE, Fixtures.SOURCE).getStackSize());
        assertEquals(0, Fixtures.stored(canonicalCell, ManaStorageChannel.INSTANCE));
        assertEquals(20, Fixtures.stored(legacyCell, legacyMana));

        // A flux packet is not mana, so the same stack comes back untouched, with its size still
        // 5.
        IAEItemStack packet = AEItemStack.fromItemStack(new ItemStack(FluxApplied.FLUX_PACKET)).setStackSize(5);
        assertSame(packet, mana.injectItems(packet, Actionable.MODULATE, Fixtures.SOURCE));
        assertEquals(5, packet.getStackSize());

        mana.removeListener(listener);
        int heard = listener.changes.size();
        mana.injectItems(ResourceKind.MANA.legacyStack(100), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(heard, listener.changes.size());
    }

    @Test
    public void canonicalFluxChannelAlsoUsesLegacyEnergyCells() {
        ItemStack canonicalCell = new ItemStack(new ItemFluxStorageCell(16));
        ItemStack legacyCell = new ItemStack(new EnergyItemCell(16));
        IMEMonitor<FluxStack> fe = Fixtures.grid(canonicalCell, legacyCell).getInventory(FluxStorageChannel.INSTANCE);
        // The legacy energy channel is taken from the cell item itself instead of being looked up
        // by interface.
        IStorageChannel<IAEItemStack> legacyEnergy = ((EnergyItemCell) legacyCell.func_77973_b()).getChannel();
        Fixtures.Recorder<FluxStack> listener = new Fixtures.Recorder<>();
        fe.addListener(listener, null);

        assertNull(fe.injectItems(new FluxStack(100), Actionable.MODULATE, Fixtures.SOURCE));
        assertEquals(64, Fixtures.stored(canonicalCell, FluxStorageChannel.INSTANCE));
        assertEquals(36, Fixtures.stored(legacyCell, legacyEnergy));
        assertEquals(Collections.singletonList(100L), Fixtures.sizes(fe.getStorageList()));
        // Listeners of the canonical flux monitor also receive the legacy cell's 36, converted to
        // a FluxStack.
        assertEquals(Arrays.asList(64L, 36L), Fixtures.sizes(listener.changes));
        assertTrue(listener.changes.stream().allMatch(FluxStack.class::isInstance));

        // Asking for 500 returns only the 100 stored. After that the two 16-byte cells can hold 64
        // each, 128 in all, so 372 of a 500 inject are refused.
        assertEquals(100, fe.extractItems(new FluxStack(500), Actionable.MODULATE, Fixtures.SOURCE).getStackSize());
        assertEquals(0, Fixtures.stored(canonicalCell, FluxStorageChannel.INSTANCE) + Fixtures.stored(legacyCell, legacyEnergy));
        assertEquals(372, fe.injectItems(new FluxStack(500), Actionable.MODULATE, Fixtures.SOURCE).getStackSize());
    }

    @Test
    public void changeOnResourceChannelMakesItemMonitorResendItsList() {
        // A grid whose one drive has no cells, since only the resend counter matters here.
        GridStorageCache grid = Fixtures.grid();
        Fixtures.Recorder<IAEItemStack> terminal = new Fixtures.Recorder<>();
        grid.getInventory(Fixtures.itemChannel()).addListener(terminal, null);
        IItemList<ManaStack> manaChange = ManaStorageChannel.INSTANCE.createList();
        manaChange.add(new ManaStack(5));

        grid.postChangesToNetwork(ManaStorageChannel.INSTANCE, 1, manaChange, Fixtures.SOURCE);
        assertEquals(1, terminal.listUpdates);

        // Neither an item channel change nor a mana change posted with 0 and an empty list
        // triggers a resend.
        grid.postChangesToNetwork(Fixtures.itemChannel(), 1, Fixtures.itemChannel().createList(), Fixtures.SOURCE);
        grid.postChangesToNetwork(ManaStorageChannel.INSTANCE, 0, ManaStorageChannel.INSTANCE.createList(), Fixtures.SOURCE);
        assertEquals(1, terminal.listUpdates);

        // A channel typed by an interface that extends IManaStorageChannel, built from the
        // ItemList constructor, still counts as legacy mana and triggers the second resend.
        ExtendedManaChannel extended = ItemList::new;
        grid.postChangesToNetwork(extended, 1, extended.createList(), Fixtures.SOURCE);
        assertEquals(2, terminal.listUpdates);
    }

    /** A legacy channel reached through an interface that extends CrazyAE's. */
    interface ExtendedManaChannel extends IManaStorageChannel {
    }
}
