/* Stand-in for Forge's FMLInitializationEvent (host, plain). */
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
