/* Stand-in for Forge's Side (host, plain). */
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
