/*
 * Checks two ways unified mana reaches item-based terminals. ResourceFakeMonitor shows a grid's
 * canonical and legacy cells as one stack of mana packets, and turns packet injects and extracts
 * into mana moves, canonical cells first. Changes in legacy cells are relayed to the grid's item
 * monitor as packet stacks signed by direction. For flux, with null registered as its provider, no
 * such changes arrive.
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
import appeng.me.cache.GridStorageCache;
import appeng.util.item.AEItemStack;

import com.flux_applied.ae2.FluxStack;
import com.flux_applied.ae2.FluxStorageChannel;
import com.flux_applied.item.ItemFluxStorageCell;

import dev.beecube31.crazyae2.common.items.cells.storage.EnergyItemCell;
import dev.beecube31.crazyae2.common.items.cells.storage.ManaItemCell;
import dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.item.ItemStack;

import nyonio.BotaniaApplie;
import nyonio.ae2.ManaStack;
import nyonio.ae2.ManaStorageChannel;
import nyonio.item.ItemManaStorageCell;
import nyonio.terminal_interaction_integration.ae2.ResourceFakeMonitor;
import nyonio.terminal_interaction_integration.api.IPacketType;
import nyonio.terminal_interaction_integration.api.TerminalInteractionRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

/** The fake monitor's packets through the unified monitor, and legacy changes as packet changes. */
public class TerminalIntegrationTest {
    private static IStorageChannel<IAEItemStack> legacyMana;
    /**
     * Packet type of the mana channel's registered provider. It is used both to build the packet
     * stacks that are sent and to check the stacks that come back.
     */
    private static IPacketType manaPackets;

    @BeforeClass
    public static void start() throws Exception {
        Fixtures.loadMods(true);
        legacyMana = AEApi.instance().storage().getStorageChannel(IManaStorageChannel.class);
        manaPackets = TerminalInteractionRegistry.getProviderByChannel(ManaStorageChannel.INSTANCE).getPacketType();
    }

    @Test
    public void fakeMonitorShowsAndMovesPacketsOfTheUnifiedMana() {
        ItemStack canonicalCell = new ItemStack(new ItemManaStorageCell(16));
        ItemStack legacyCell = new ItemStack(new ManaItemCell(16));
        GridStorageCache grid = Fixtures.grid(canonicalCell, legacyCell);
        // Both cells are filled directly, 30 canonical and 50 legacy, so the listing has to merge
        // them into one entry of 80.
        Fixtures.cellInventory(canonicalCell, ManaStorageChannel.INSTANCE).injectItems(new ManaStack(30), Actionable.MODULATE, Fixtures.SOURCE);
        Fixtures.cellInventory(legacyCell, legacyMana).injectItems(ResourceKind.MANA.legacyStack(50), Actionable.MODULATE, Fixtures.SOURCE);
        ResourceFakeMonitor<ManaStack> terminal = new ResourceFakeMonitor<>(grid, ManaStorageChannel.INSTANCE);

        Iterable<IAEItemStack> listing = terminal.getAvailableItems(Fixtures.itemChannel().createList());
        assertEquals(Collections.singletonList(80L), Fixtures.sizes(listing));
        assertTrue(manaPackets.isPacket(listing.iterator().next().asItemStackRepresentation()));

        // Null means all 40 were taken: the canonical cell goes from 30 to 64 and is full, and the
        // legacy cell takes the other 6, going from 50 to 56.
        assertNull(terminal.injectItems(manaPackets.createAEStack(40), Actionable.MODULATE, Fixtures.SOURCE));
        assertEquals(64, Fixtures.stored(canonicalCell, ManaStorageChannel.INSTANCE));
        assertEquals(56, Fixtures.stored(legacyCell, legacyMana));
        // Only 8 more fit, all in the legacy cell (56 to 64), so 12 of the 20 come back, still as
        // a packet.
        IAEItemStack refused = terminal.injectItems(manaPackets.createAEStack(20), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(12, refused.getStackSize());
        assertTrue(manaPackets.isPacket(refused.asItemStackRepresentation()));

        // Extraction drains the canonical cell first, taking all 64 from it and then 6 from the
        // legacy cell, which goes from 64 to 58.
        IAEItemStack taken = terminal.extractItems(manaPackets.createAEStack(70), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(70, taken.getStackSize());
        assertTrue(manaPackets.isPacket(taken.asItemStackRepresentation()));
        assertEquals(0, Fixtures.stored(canonicalCell, ManaStorageChannel.INSTANCE));
        assertEquals(58, Fixtures.stored(legacyCell, legacyMana));

        // A stack that is not a mana packet comes back as the same instance.
        IAEItemStack card = AEItemStack.fromItemStack(new ItemStack(BotaniaApplie.MANA_CARD_BASIC));
        assertSame(card, terminal.injectItems(card, Actionable.MODULATE, Fixtures.SOURCE));
    }

    @Test
    public void changesInLegacyCellsReachItemTerminalsAsSignedPackets() {
        GridStorageCache grid = Fixtures.grid(new ItemStack(new ItemManaStorageCell(16)), new ItemStack(new ManaItemCell(1024)));
        IMEMonitor<ManaStack> mana = grid.getInventory(ManaStorageChannel.INSTANCE);
        Fixtures.Recorder<IAEItemStack> terminal = new Fixtures.Recorder<>();
        grid.getInventory(Fixtures.itemChannel()).addListener(terminal, null);

        // The simulated inject posts nothing. The real inject puts 64 into the canonical cell and
        // 36 into the legacy one, and only the legacy part reaches the item terminal, as +36. The
        // 90 extracted take 64 from the canonical cell and 26 from the legacy one, which shows up
        // as -26.
        mana.injectItems(new ManaStack(100), Actionable.SIMULATE, Fixtures.SOURCE);
        mana.injectItems(new ManaStack(100), Actionable.MODULATE, Fixtures.SOURCE);
        mana.extractItems(new ManaStack(90), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(Arrays.asList(36L, -26L), Fixtures.sizes(terminal.changes));
        assertTrue(terminal.changes.stream().allMatch(packet -> manaPackets.isPacket(packet.asItemStackRepresentation())));

        // With null registered as the flux provider, FE that reaches the legacy energy cell
        // produces no item change.
        TerminalInteractionRegistry.register(FluxStorageChannel.INSTANCE, null);
        GridStorageCache fluxGrid = Fixtures.grid(new ItemStack(new ItemFluxStorageCell(16)), new ItemStack(new EnergyItemCell(1024)));
        Fixtures.Recorder<IAEItemStack> fluxTerminal = new Fixtures.Recorder<>();
        fluxGrid.getInventory(Fixtures.itemChannel()).addListener(fluxTerminal, null);
        fluxGrid.getInventory(FluxStorageChannel.INSTANCE).injectItems(new FluxStack(100), Actionable.MODULATE, Fixtures.SOURCE);
        assertEquals(Collections.emptyList(), fluxTerminal.changes);
    }
}
