/* Stand-in for AE2's MachineSource (outside code): a change made by a machine. */
package appeng.me.helpers;

import appeng.api.networking.security.IActionSource;

public class MachineSource implements IActionSource {
    /**
     * via is dropped here; AE2 keeps it as the source's machine.
     */
    public MachineSource(Object via) {
    }
}
