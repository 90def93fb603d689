/*
 * Checks the two upgrade slots of a CrazyAE mana cell, which take only mana cards and keep them on
 * the cell stack, and the mana those cards generate. Generation is driven by posting server tick
 * events on the Forge bus. START phases count for nothing, and the twentieth END phase fills
 * carded cells in powered drives of the server's world, up to what each cell can hold.
 */
package net.talrivel.crazyae_nyonification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import appeng.api.AEApi;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.me.cache.GridStorageCache;
import appeng.tile.storage.TileDrive;

import com.flux_applied.FluxApplied;

import dev.beecube31.crazyae2.common.items.cells.storage.ManaItemCell;
import dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel;

import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.items.IItemHandler;

import nyonio.BotaniaApplie;

import org.junit.BeforeClass;
import org.junit.Test;

/** Aura-card upgrade slots, and the mana they generate in drives. */
public class AuraCardTest {
    /**
     * The legacy CrazyAE mana channel, looked up by its interface class once loadMods has run.
     */
    private static IStorageChannel<IAEItemStack> manaChannel;

    @BeforeClass
    public static void start() throws Exception {
        Fixtures.loadMods(true);
        manaChannel = AEApi.instance().storage().getStorageChannel(IManaStorageChannel.class);
    }

    @Test
    public void upgradeSlotsTakeOnlyAuraCardsAndKeepThemInTheCell() {
        ItemStack cell = new ItemStack(new ManaItemCell(1024));
        IItemHandler upgrades = Fixtures.cellInventory(cell, manaChannel).getUpgradesInventory();
        ItemStack otherItem = new ItemStack(FluxApplied.FLUX_PACKET);
        ItemStack secondCard = new ItemStack(BotaniaApplie.MANA_CARD_ADVANCED);

        // insertItem returns what it could not take, so getting back the same instance means a
        // refusal. That happens for a non-card in any slot, or for a card going into a slot that
        // already holds one.
        assertEquals(2, upgrades.getSlots());
        assertTrue(upgrades.insertItem(0, new ItemStack(BotaniaApplie.MANA_CARD_BASIC), false).func_190926_b());
        assertSame(otherItem, upgrades.insertItem(1, otherItem, false));
        assertSame(secondCard, upgrades.insertItem(0, secondCard, false));
        assertTrue(upgrades.insertItem(1, secondCard, false).func_190926_b());

        // A fresh inventory read from the same stack still shows both cards, so they are stored on
        // the cell stack itself and not in the handler object.
        IItemHandler reread = Fixtures.cellInventory(cell, manaChannel).getUpgradesInventory();
        assertSame(BotaniaApplie.MANA_CARD_BASIC, reread.getStackInSlot(0).func_77973_b());
        assertSame(BotaniaApplie.MANA_CARD_ADVANCED, reread.getStackInSlot(1).func_77973_b());
    }

    @Test
    public void everyTwentiethEndTickFillsCardedCellsOfPoweredDrives() {
        ItemStack cell = carded(1024);
        ItemStack smallCell = carded(16);
        ItemStack unpoweredCell = carded(1024);
        // This drive joins a grid and the world like the powered one but never gets
        // setPowered(true), so power alone explains why its cell stays empty.
        TileDrive unpowered = new TileDrive(unpoweredCell);
        new GridStorageCache().addDrive(unpowered);
        WorldServer world = new WorldServer();
        world.field_147482_g.add(unpowered);
        world.field_147482_g.add(Fixtures.poweredDrive(new GridStorageCache(), cell, smallCell));
        new MinecraftServer(world);

        // Forty START posts and nineteen END posts add nothing. The twentieth END post then adds
        // 240 to the 1024-byte cell, the same rate its tooltip shows per second, and 64 to the
        // 16-byte cell.
        for (int tick = 0; tick < 40; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        }
        for (int tick = 0; tick < 19; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
        assertEquals(0, Fixtures.stored(cell, manaChannel));

        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        assertEquals(240, Fixtures.stored(cell, manaChannel));
        assertEquals(64, Fixtures.stored(smallCell, manaChannel));
        assertEquals(0, Fixtures.stored(unpoweredCell, manaChannel));
    }

    private static ItemStack carded(long bytes) {
        ItemStack cell = new ItemStack(new ManaItemCell(bytes));
        IItemHandler upgrades = Fixtures.cellInventory(cell, manaChannel).getUpgradesInventory();
        upgrades.insertItem(0, new ItemStack(BotaniaApplie.MANA_CARD_BASIC), false);
        upgrades.insertItem(1, new ItemStack(BotaniaApplie.MANA_CARD_ADVANCED), false);
        return cell;
    }
}
