/* Stand-in for Forge's FMLPreInitializationEvent (host, plain). */
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent {
}
