/*
 * Every 20th server tick, this finds each drive in every world the server holds and adds mana to
 * each CrazyAE mana cell in an active drive. The amount added is the summed rate of the Aura Cards
 * in that cell's upgrades inventory. onServerTick throttles the work and checks ResourceKind.MANA.
 * processDrive unwraps each cell handler of the drive down to its ICellInventory, and getCardRate
 * maps a card item to its per-cycle amount. The public helpers read the same cards through an
 * AuraCellUpgrades view of the stack's "upgrades" NBT, for tooltip use. A runtime failure inside
 * one drive is swallowed, and only the first such failure is logged.
 */
package net.talrivel.crazyae_nyonification;

import appeng.api.config.Actionable;
import appeng.api.storage.ICellInventory;
import appeng.api.storage.ICellInventoryHandler;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.IStorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.me.helpers.MachineSource;
import appeng.me.storage.MEInventoryHandler;
import appeng.tile.storage.TileDrive;

import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.items.IItemHandler;

/** Adapts legacy Aura Card generation to canonical CrazyAE mana cells. */
@SuppressWarnings("UnstableApiUsage")
public final class AuraCardCompatibility {
    /**
     * Matched by fully qualified name, so no compile-time reference to the CrazyAE class is
     * needed; isCrazyManaCell also accepts any subclass of it.
     */
    private static final String CRAZY_MANA_CELL_CLASS = "dev.beecube31.crazyae2.common.items.cells.storage.ManaItemCell";
    private static final ResourceLocation BASIC_CARD = new ResourceLocation("botania_applie", "mana_card_basic");
    private static final ResourceLocation ADVANCED_CARD = new ResourceLocation("botania_applie", "mana_card_advanced");
    /**
     * Static, so only the first failure since class load is logged, across all drives and all
     * instances.
     */
    private static boolean failureLogged;
    /**
     * Per-instance counter; work runs only in the END phase and only when the incremented value is
     * a multiple of 20, i.e. at counts 20, 40, 60 and so on.
     */
    private int tickCounter;

    @SubscribeEvent
    public void onServerTick(final TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ++tickCounter % 20 != 0) {
            return;
        }

        if (!ResourceKind.MANA.isAvailable()) {
            return;
        }

        // Visits every TileEntity of each world, but only TileDrive instances are processed.
        for (final WorldServer world : FMLCommonHandler.instance().getMinecraftServerInstance().field_71305_c) {
            for (final TileEntity tile : world.field_147482_g) {
                if (tile instanceof TileDrive) {
                    processDrive((TileDrive) tile);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void processDrive(final TileDrive drive) {
        try {
            // Drives whose grid proxy reports inactive generate nothing.
            if (!drive.getProxy().isActive()) {
                return;
            }

            final IStorageChannel<IAEItemStack> channel = ResourceKind.MANA.legacyChannel();

            // One handler per cell in the drive for the mana legacy channel; each is unwrapped
            // below to reach its ICellInventory.
            final List<IMEInventoryHandler> handlers = drive.getCellArray(channel);
            final MachineSource source = new MachineSource(drive);

            for (final IMEInventoryHandler handler : handlers) {
                if (!(handler instanceof MEInventoryHandler)) {
                    continue;
                }

                // Only an MEInventoryHandler wrapping an ICellInventoryHandler is inspected; any
                // other handler type is skipped.
                final IMEInventory internal = ((MEInventoryHandler) handler).getInternal();
                if (!(internal instanceof ICellInventoryHandler)) {
                    continue;
                }

                final ICellInventory cellInventory = ((ICellInventoryHandler) internal).getCellInv();
                // Cells that are not CrazyAE mana cells, and handlers without a cell inventory,
                // are left alone.
                if (cellInventory == null || !isCrazyManaCell(cellInventory.getItemStack().func_77973_b())) {
                    continue;
                }

                // The IItemHandler overload sums the card rates over the cell inventory's own
                // upgrades. One basic (40) and one advanced (200) card give 240 per 20-tick cycle,
                // and zero means no inject call.
                final int manaPerSecond = getTotalManaRate(cellInventory.getUpgradesInventory());
                if (manaPerSecond > 0) {
                    // MODULATE commits the insertion; the returned remainder is not used.
                    handler.injectItems(ResourceKind.MANA.legacyStack(manaPerSecond), Actionable.MODULATE, source);
                }
            }
        } catch (final RuntimeException exception) {
            // The try covers the whole drive, so an exception ends the remaining cells of that
            // drive, while later drives in the loop still run.
            if (!failureLogged) {
                failureLogged = true;
                CrazyAENyonification.LOGGER.warn("Failed to generate aura-card mana for a CrazyAE storage cell", exception);
            }
        }
    }

    /**
     * Walks the item's class hierarchy and compares class names against the CrazyAE mana cell.
     */
    public static boolean isCrazyManaCell(final Item item) {
        Class<?> type = item.getClass();
        while (type != null) {
            if (CRAZY_MANA_CELL_CLASS.equals(type.getName())) {
                return true;
            }
            // Walking superclasses lets subclasses of the named class match; reaching the null
            // superclass above Object ends the loop with false.
            type = type.getSuperclass();
        }
        return false;
    }

    /**
     * Reads cards from the stack's "upgrades" NBT through a two-slot AuraCellUpgrades, unlike
     * processDrive, which uses the cell inventory's upgrades.
     */
    public static int getTotalManaRate(final ItemStack cellStack) {
        return getTotalManaRate(new AuraCellUpgrades(cellStack, 2));
    }

    /**
     * Counts only slots whose stack has a positive card rate, so the result ranges from 0 to 2.
     */
    public static int getInstalledCardCount(final ItemStack cellStack) {
        final IItemHandler upgrades = new AuraCellUpgrades(cellStack, 2);
        int count = 0;
        for (int slot = 0; slot < upgrades.getSlots(); slot++) {
            if (getCardRate(upgrades.getStackInSlot(slot)) > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps by registry name: the basic card gives 40 and the advanced card 200. An empty stack, an
     * item with no registry name or any other item gives 0, so callers can treat a positive rate
     * as "is an Aura Card".
     */
    public static int getCardRate(final ItemStack stack) {
        if (stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) {
            return 0;
        }

        final ResourceLocation id = stack.func_77973_b().getRegistryName();
        if (BASIC_CARD.equals(id)) {
            return 40;
        }
        if (ADVANCED_CARD.equals(id)) {
            return 200;
        }
        return 0;
    }

    /**
     * Adds every slot's rate; two advanced cards give 400.
     */
    private static int getTotalManaRate(final IItemHandler upgrades) {
        int total = 0;
        for (int slot = 0; slot < upgrades.getSlots(); slot++) {
            total += getCardRate(upgrades.getStackInSlot(slot));
        }
        return total;
    }
}
