/* Stand-in for CrazyAE's mana storage cell item (outside code). */
package dev.beecube31.crazyae2.common.items.cells.storage;

public class ManaItemCell extends ManaCell {
    public ManaItemCell(long bytes) {
        super(bytes);
        setRegistryName("crazyae", "mana_cell");
    }
}
