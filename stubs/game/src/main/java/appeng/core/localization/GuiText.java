/* Stand-in for AE2's GuiText (outside code): GUI words from AE2's lang file. */
package appeng.core.localization;

import net.minecraft.util.text.translation.I18n;

public enum GuiText {
    Of, BytesUsed, Types;

    public String getLocal() {
        return I18n.func_74838_a("gui.appliedenergistics2." + name());
    }
}
