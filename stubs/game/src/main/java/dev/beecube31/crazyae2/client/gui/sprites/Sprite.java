/* Stand-in for CrazyAE's GUI sprites (outside code). */
package dev.beecube31.crazyae2.client.gui.sprites;

public enum Sprite {
    CAPACITY, MANA_TABLET, ENERGY, DUST, INFO
}
