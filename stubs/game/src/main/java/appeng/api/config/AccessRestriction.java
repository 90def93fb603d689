/* Stand-in for AE2's AccessRestriction (outside code). */
package appeng.api.config;

/**
 * AE2 also has NO_ACCESS, READ and WRITE.
 */
public enum AccessRestriction {
    READ_WRITE
}
