/*
 * Holds the mod's identifier, display name and version as constants; the class cannot be
 * instantiated.
 */
package net.talrivel.crazyae_nyonification;

public class Tags {

    public static final String MOD_ID = "crazyae_nyonification";
    public static final String MOD_NAME = "CrazyAE Nyonification";
    public static final String VERSION = "1.0.2";

    private Tags() {
    }
}
