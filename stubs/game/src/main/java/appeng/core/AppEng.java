/* Stand-in for AE2's mod class (outside code). */
package appeng.core;

import net.minecraftforge.fml.common.Mod;

@Mod(modid = "appliedenergistics2", name = "Applied Energistics 2")
public final class AppEng {
}
