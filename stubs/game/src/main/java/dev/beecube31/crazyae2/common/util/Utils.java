/* Stand-in for CrazyAE's Utils (outside code); the game's renderer draws the sprite that a tooltip
 * line's flag names, which is not rebuilt here: the flag is plain text. */
package dev.beecube31.crazyae2.common.util;

import dev.beecube31.crazyae2.client.gui.sprites.Sprite;

public final class Utils {
    private Utils() {
    }

    public static String writeSpriteFlag(Sprite sprite) {
        return "[" + sprite.name() + "] ";
    }
}
