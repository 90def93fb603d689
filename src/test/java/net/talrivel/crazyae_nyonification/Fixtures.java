/*
 * Shared helpers for the tests. They load the mods while capturing what is printed, build grids
 * whose single drive is powered, and reach a cell's inventory through AE2's cell registry. They
 * also record what a monitor reports to its listeners.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.AEApi;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IBaseMonitor;
import appeng.api.storage.ICellInventory;
import appeng.api.storage.IMEMonitorHandlerReceiver;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.channels.IItemStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.core.AppEng;
import appeng.me.cache.GridStorageCache;
import appeng.me.helpers.MachineSource;
import appeng.tile.storage.TileDrive;

import com.flux_applied.FluxApplied;

import dev.beecube31.crazyae2.core.CrazyAE;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import nyonio.BotaniaApplie;

/** The host's part for the tests: starts the mods as Forge does and builds grids of cells. */
final class Fixtures {
    static final IActionSource SOURCE = new MachineSource("test");

    private Fixtures() {
    }

    /** Loads the stand-in mods, the addons too when asked, and this mod; returns what was logged. */
    static String loadMods(boolean withAddons) throws Exception {
        // System.out is swapped for an autoflushing stream over a buffer only while loading. The
        // finally block puts the old stream back even when a load throws, so later test output is
        // not swallowed.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            if (withAddons) {
                // Without addons only AE2, CrazyAE and this mod are passed, which is the case the
                // inactive-start test checks.
                Loader.load(Side.CLIENT, AppEng.class, CrazyAE.class, BotaniaApplie.class, FluxApplied.class,
                        CrazyAENyonification.class);
            } else {
                Loader.load(Side.CLIENT, AppEng.class, CrazyAE.class, CrazyAENyonification.class);
            }
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    /** A grid with one powered drive holding the cells. */
    static GridStorageCache grid(ItemStack... cells) {
        GridStorageCache grid = new GridStorageCache();
        poweredDrive(grid, cells);
        return grid;
    }

    /**
     * Returns the drive so a caller can also place it in a world, as the aura generation test
     * does.
     */
    static TileDrive poweredDrive(GridStorageCache grid, ItemStack... cells) {
        TileDrive drive = new TileDrive(cells);
        drive.setPowered(true);
        grid.addDrive(drive);
        return drive;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static ICellInventory cellInventory(ItemStack cell, IStorageChannel channel) {
        // The cell must be a storage cell of the given channel, because otherwise the registry
        // returns null and getCellInv throws NullPointerException. No container is passed.
        return AEApi.instance().registries().cell().getCellInventory(cell, null, channel).getCellInv();
    }

    static long stored(ItemStack cell, IStorageChannel<?> channel) {
        return cellInventory(cell, channel).getStoredItemCount();
    }

    static IStorageChannel<IAEItemStack> itemChannel() {
        return AEApi.instance().storage().getStorageChannel(IItemStorageChannel.class);
    }

    /** The size of each entry of a listing or change, in order. */
    static List<Long> sizes(Iterable<? extends IAEStack<?>> stacks) {
        List<Long> sizes = new ArrayList<>();
        for (IAEStack<?> stack : stacks) {
            sizes.add(stack.getStackSize());
        }
        return sizes;
    }

    /** A monitor listener that keeps every stack it is told of and counts list resends. */
    static final class Recorder<T> implements IMEMonitorHandlerReceiver<T> {
        final List<T> changes = new ArrayList<>();
        final List<IBaseMonitor<T>> monitors = new ArrayList<>();
        int listUpdates;

        /**
         * Answers true for any token, so validity checks never end the recording.
         */
        @Override
        public boolean isValid(Object verificationToken) {
            return true;
        }

        @Override
        public void postChange(IBaseMonitor<T> monitor, Iterable<T> change, IActionSource source) {
            // Each stack is stored together with the monitor that reported it. This keeps changes
            // and monitors index-aligned, so a test can check which monitor sent each change.
            for (T stack : change) {
                this.changes.add(stack);
                this.monitors.add(monitor);
            }
        }

        @Override
        public void onListUpdate() {
            this.listUpdates++;
        }
    }
}
