/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** Sets a label's text from a string whose '&' marks the mnemonic, and the field it labels. */
    public static void resLabel(JLabel label, JComponent field, String text) {
        label.setText(StringUtils.stripMnemonic(text));
        label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
        label.setLabelFor(field);
    }
}
