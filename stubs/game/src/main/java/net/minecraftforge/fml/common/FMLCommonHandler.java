/* Stand-in for Forge's FMLCommonHandler (host, plain): hands out the running server. */
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;

public final class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return this.server;
    }

    public void setMinecraftServerInstance(MinecraftServer server) {
        this.server = server;
    }
}
