/* Stand-in for flux_applied's mod class (outside code): its flux packet, its FE channel, and its
 * packets for Terminal Interaction Integration. */
package com.flux_applied;

import appeng.api.AEApi;

import com.flux_applied.ae2.FluxStorageChannel;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import nyonio.terminal_interaction_integration.api.ItemPacketType;
import nyonio.terminal_interaction_integration.api.TerminalInteractionRegistry;

@Mod(modid = "flux_applied", name = "Flux Applied")
public final class FluxApplied {
    public static final Item FLUX_PACKET = new Item().setRegistryName("flux_applied", "flux_packet");

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        AEApi.instance().storage().registerStorageChannel(FluxStorageChannel.class, FluxStorageChannel.INSTANCE);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        ItemPacketType packets = new ItemPacketType(FLUX_PACKET);
        TerminalInteractionRegistry.register(FluxStorageChannel.INSTANCE, () -> packets);
    }
}
