/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;

public final class HelpUtils {
    private HelpUtils() {
    }

    public static void setHelpID(Component component, String helpId) {
        if (component instanceof JComponent)
            ((JComponent) component).putClientProperty("helpID", helpId);
    }
}
