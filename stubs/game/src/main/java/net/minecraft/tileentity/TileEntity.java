/* Stand-in for Minecraft's TileEntity (host, plain). */
package net.minecraft.tileentity;

/**
 * Empty here; the game's TileEntity holds its world and position.
 */
public class TileEntity {
}
