/* Stand-in for Minecraft's MinecraftServer (host, plain): its worlds, and a tick that posts the
 * server tick events. */
package net.minecraft.server;

import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer {
    /** worlds */
    public final WorldServer[] field_71305_c;

    public MinecraftServer(WorldServer... worlds) {
        this.field_71305_c = worlds;
        FMLCommonHandler.instance().setMinecraftServerInstance(this);
    }

    /**
     * Posts only the tick events here; no world is ticked.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
