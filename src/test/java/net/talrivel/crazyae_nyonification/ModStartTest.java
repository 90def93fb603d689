package net.talrivel.crazyae_nyonification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;

import org.junit.Test;

/** The mod start with both addon mods present; the absent case runs in its own JVM (ModStartWithoutAddonsTest). */
public class ModStartTest {
    @Test
    public void startEnablesBothBridgesAndSubscribesAuraGeneration() throws Exception {
        String log = Fixtures.loadMods(true);

        // The log is the failure message, to show what the start printed.
        assertTrue(log, log.contains("Mana bridge: enabled"));
        assertTrue(log, log.contains("FE/RF bridge: enabled"));
        assertFalse(log, log.contains("inactive"));
        // Aura generation subscribes as an instance, the tooltip handler as a class with static
        // handlers.
        assertTrue(subscribers().stream().anyMatch(AuraCardCompatibility.class::isInstance));
        assertTrue(subscribers().contains(ClientTooltipHandler.class));
    }

    /** What the host's event bus has registered: objects, and classes for static subscribers. */
    static List<Object> subscribers() throws ReflectiveOperationException {
        // Reads the bus's private listeners field and each entry's target field by name; renaming
        // either breaks this helper.
        Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<Object> targets = new ArrayList<>();
        for (Object listener : (List<?>) listeners.get(MinecraftForge.EVENT_BUS)) {
            Field target = listener.getClass().getDeclaredField("target");
            target.setAccessible(true);
            targets.add(target.get(listener));
        }
        return targets;
    }
}
