/* Stand-in for AE2's Actionable (outside code). */
package appeng.api.config;

public enum Actionable {
    MODULATE, SIMULATE
}
