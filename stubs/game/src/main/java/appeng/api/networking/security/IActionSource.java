/* Stand-in for AE2's IActionSource (outside code): who makes a storage change. */
package appeng.api.networking.security;

public interface IActionSource {
}
