/* Stand-in for AE2's FuzzyMode (outside code). */
package appeng.api.config;

/**
 * Only two of AE2's five fuzzy modes exist here.
 */
public enum FuzzyMode {
    PERCENT_50, IGNORE_ALL
}
