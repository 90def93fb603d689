/*
 * Checks that loading without the two addon mods logs both bridges as disabled, says the mod stays
 * inactive, and puts no AuraCardCompatibility object on the event bus.
 */
package net.talrivel.crazyae_nyonification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mod start with neither botania_applie nor flux_applied loaded. */
public class ModStartWithoutAddonsTest {
    @Test
    public void startWithoutAddonsStaysInactive() throws Exception {
        String log = Fixtures.loadMods(false);

        assertTrue(log, log.contains("Mana bridge: disabled"));
        assertTrue(log, log.contains("FE/RF bridge: disabled"));
        assertTrue(log, log.contains("the mod will remain inactive"));
        assertFalse(ModStartTest.subscribers().stream().anyMatch(AuraCardCompatibility.class::isInstance));
    }
}
