/* The example host (stand-in for the game): loads the stand-in mods and CrazyAE Nyonification as Forge
 * does, builds one world with one powered ME drive on a grid, ticks the server, and prints what a
 * player would see of it. It stays an example, not a test suite. */
package host;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.config.FuzzyMode;
import appeng.api.storage.ICellWorkbenchItem;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;
import appeng.api.storage.data.IAEStack;
import appeng.core.AppEng;
import appeng.me.cache.GridStorageCache;
import appeng.me.helpers.MachineSource;
import appeng.tile.storage.TileDrive;
import appeng.util.item.AEItemStack;

import com.flux_applied.FluxApplied;
import com.flux_applied.ae2.FluxStack;
import com.flux_applied.ae2.FluxStorageChannel;
import com.flux_applied.item.ItemFluxStorageCell;

import dev.beecube31.crazyae2.common.items.cells.storage.ManaItemCell;
import dev.beecube31.crazyae2.core.CrazyAE;
import dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel;

import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import nyonio.BotaniaApplie;
import nyonio.ae2.ManaStack;
import nyonio.ae2.ManaStorageChannel;
import nyonio.item.ItemManaStorageCell;
import nyonio.terminal_interaction_integration.ae2.ResourceFakeMonitor;
import nyonio.terminal_interaction_integration.api.TerminalInteractionRegistry;

public final class ExampleHost {
    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        Loader.load(Side.CLIENT, AppEng.class, CrazyAE.class, BotaniaApplie.class, FluxApplied.class,
                Class.forName("net.talrivel.crazyae_nyonification.CrazyAENyonification"));

        ItemStack crazyManaCell = new ItemStack(new ManaItemCell(1024));
        ItemStack botaniaManaCell = new ItemStack(new ItemManaStorageCell(16));
        ItemStack fluxCell = new ItemStack(new ItemFluxStorageCell(1024));
        ItemStack configuredFluxCell = new ItemStack(new ItemFluxStorageCell(1024));

        // The cell workbench: aura cards into the CrazyAE mana cell, a flux packet into one flux cell's config.
        ICellWorkbenchItem workbench = (ICellWorkbenchItem) configuredFluxCell.func_77973_b();
        workbench.getConfigInventory(configuredFluxCell).insertItem(0, new ItemStack(FluxApplied.FLUX_PACKET), false);
        workbench.setFuzzyMode(configuredFluxCell, FuzzyMode.PERCENT_50);
        ManaItemCell manaCellItem = (ManaItemCell) crazyManaCell.func_77973_b();
        manaCellItem.getUpgradesInventory(crazyManaCell).insertItem(0, new ItemStack(BotaniaApplie.MANA_CARD_BASIC), false);
        manaCellItem.getUpgradesInventory(crazyManaCell).insertItem(1, new ItemStack(BotaniaApplie.MANA_CARD_ADVANCED), false);
        System.out.println("Workbench: flux cell fuzzy mode " + workbench.getFuzzyMode(configuredFluxCell));

        WorldServer world = new WorldServer();
        TileDrive drive = new TileDrive(crazyManaCell, botaniaManaCell, fluxCell, configuredFluxCell);
        drive.setPowered(true);
        world.field_147482_g.add(drive);
        GridStorageCache grid = new GridStorageCache();
        grid.addDrive(drive);
        MinecraftServer server = new MinecraftServer(world);

        for (int tick = 1; tick <= 60; tick++) {
            server.tick();
            if (tick % 20 == 0) {
                System.out.println("Tick " + tick + ": CrazyAE mana cell holds " + stored(crazyManaCell, manaCellItem.getChannel()));
            }
        }

        IManaStorageChannel legacyMana = AEApi.instance().storage().getStorageChannel(IManaStorageChannel.class);
        grid.getInventory(legacyMana).injectItems(AEItemStack.fromItemStack(CrazyAE.definitions().items().manaAsAEStack()
                .maybeStack(1).get()).setStackSize(100), Actionable.MODULATE, new MachineSource(drive));
        System.out.println("100 mana stored through CrazyAE's channel: botania_applie cell "
                + stored(botaniaManaCell, ManaStorageChannel.INSTANCE) + ", CrazyAE cell " + stored(crazyManaCell, legacyMana));
        System.out.println("Grid mana on CrazyAE's channel: " + grid.getInventory(legacyMana).getStorageList());
        System.out.println("Grid mana on botania_applie's channel: " + grid.getInventory(ManaStorageChannel.INSTANCE).getStorageList());

        IMEMonitor<FluxStack> fe = grid.getInventory(FluxStorageChannel.INSTANCE);
        fe.injectItems(new FluxStack(500), Actionable.MODULATE, new MachineSource(drive));
        System.out.println("500 FE inserted: configured flux cell " + stored(configuredFluxCell, FluxStorageChannel.INSTANCE)
                + ", plain flux cell " + stored(fluxCell, FluxStorageChannel.INSTANCE));

        ResourceFakeMonitor<ManaStack> terminal = new ResourceFakeMonitor<>(grid, ManaStorageChannel.INSTANCE);
        IItemStorageChannel items = AEApi.instance().storage().getStorageChannel(IItemStorageChannel.class);
        System.out.println("Terminal listing: " + terminal.getAvailableItems(items.createList()));
        terminal.injectItems(TerminalInteractionRegistry.getProviderByChannel(ManaStorageChannel.INSTANCE)
                .getPacketType().createAEStack(100), Actionable.MODULATE, new MachineSource(drive));
        System.out.println("Terminal listing after 100 mana packets: " + terminal.getAvailableItems(items.createList()));

        for (ItemStack cell : new ItemStack[] {botaniaManaCell, fluxCell, crazyManaCell}) {
            System.out.println("Tooltip: " + String.join(" | ", cell.getTooltip()));
        }
    }

    private static <T extends IAEStack<T>> long stored(ItemStack cell, IStorageChannel<T> channel) {
        return AEApi.instance().registries().cell().getCellInventory(cell, null, channel).getCellInv().getStoredItemCount();
    }
}
