/* Stand-in for CrazyAE's mod class (outside code): its item definitions and its mana and energy
 * channels. */
package dev.beecube31.crazyae2.core;

import java.util.Optional;

import appeng.api.AEApi;
import appeng.util.item.ItemList;

import dev.beecube31.crazyae2.core.api.storage.IManaStorageChannel;
import dev.beecube31.crazyae2.core.api.storage.energy.IEnergyStorageChannel;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "crazyae", name = "CrazyAE")
public final class CrazyAE {
    private static final Definitions DEFINITIONS = new Definitions();

    public static Definitions definitions() {
        return DEFINITIONS;
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        AEApi.instance().storage().registerStorageChannel(IManaStorageChannel.class, (IManaStorageChannel) ItemList::new);
        AEApi.instance().storage().registerStorageChannel(IEnergyStorageChannel.class, (IEnergyStorageChannel) ItemList::new);
    }

    public static final class Definitions {
        private final Items items = new Items();

        public Items items() {
            return this.items;
        }
    }

    public static final class Items {
        private final ItemDefinition mana = new ItemDefinition(new Item().setRegistryName("crazyae", "mana"));
        private final ItemDefinition energy = new ItemDefinition(new Item().setRegistryName("crazyae", "fe_energy"));

        /** The item that stands for mana on the mana channel. */
        public ItemDefinition manaAsAEStack() {
            return this.mana;
        }

        /** The item that stands for FE on the energy channel. */
        public ItemDefinition FEEnergyAsAeStack() {
            return this.energy;
        }
    }

    public static final class ItemDefinition {
        private final Item item;

        ItemDefinition(Item item) {
            this.item = item;
        }

        public Optional<ItemStack> maybeStack(int count) {
            return Optional.of(new ItemStack(this.item, count));
        }
    }
}
