/* Stand-in for botania_applie's mod class (outside code): its items, its mana channel, and its
 * mana packets for Terminal Interaction Integration. */
package nyonio;

import appeng.api.AEApi;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import nyonio.ae2.ManaStorageChannel;
import nyonio.terminal_interaction_integration.api.ItemPacketType;
import nyonio.terminal_interaction_integration.api.TerminalInteractionRegistry;

@Mod(modid = "botania_applie", name = "Botania Applied")
public final class BotaniaApplie {
    public static final Item MANA_CARD_BASIC = new Item().setRegistryName("botania_applie", "mana_card_basic");
    public static final Item MANA_CARD_ADVANCED = new Item().setRegistryName("botania_applie", "mana_card_advanced");
    public static final Item MANA_PACKET = new Item().setRegistryName("botania_applie", "mana_packet");

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        AEApi.instance().storage().registerStorageChannel(ManaStorageChannel.class, ManaStorageChannel.INSTANCE);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        ItemPacketType packets = new ItemPacketType(MANA_PACKET);
        TerminalInteractionRegistry.register(ManaStorageChannel.INSTANCE, () -> packets);
    }
}
