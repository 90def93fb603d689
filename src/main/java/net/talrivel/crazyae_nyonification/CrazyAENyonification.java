/*
 * Mod entry point that requires CrazyAE and loads after the two optional addons. preInit logs
 * whether the mana and FE/RF bridges are available. init registers the Aura Card ticker on the
 * Forge event bus only when mana is available, and logs a notice when neither bridge is.
 */
package net.talrivel.crazyae_nyonification;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("UnstableApiUsage")
@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION,
        dependencies = "required-after:crazyae;after:botania_applie;after:flux_applied")
public class CrazyAENyonification {
    public static final Logger LOGGER = LogManager.getLogger(Tags.MOD_NAME);

    @Mod.EventHandler
    public void preInit(final FMLPreInitializationEvent event) {
        LOGGER.info("Mana bridge: {}", ResourceKind.MANA.isAvailable() ? "enabled" : "disabled");
        LOGGER.info("FE/RF bridge: {}", ResourceKind.FLUX.isAvailable() ? "enabled" : "disabled");
    }

    @Mod.EventHandler
    public void init(final FMLInitializationEvent event) {
        if (ResourceKind.MANA.isAvailable()) {
            // A single instance is registered, so one tick counter paces the scan across all
            // worlds.
            MinecraftForge.EVENT_BUS.register(new AuraCardCompatibility());
        }

        // Only informational; nothing else is turned off here.
        if (!ResourceKind.MANA.isAvailable() && !ResourceKind.FLUX.isAvailable()) {
            LOGGER.info("No optional storage bridge is available; the mod will remain inactive");
        }
    }
}
