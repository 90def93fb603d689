/* Stand-in for Minecraft's WorldServer (host, plain): a world and its loaded tile entities. */
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tileentity.TileEntity;

public class WorldServer {
    /** loadedTileEntityList */
    public final List<TileEntity> field_147482_g = new ArrayList<>();
}
