/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public final class UIUtils {
    private UIUtils() {
    }

    /** A container that lays what is added to it out in pairs: a label, then its field beside it. */
    public static Container createLabelFieldContainer() {
        return new JPanel(new GridBagLayout()) {
            @Override
            protected void addImpl(Component component, Object constraints, int index) {
                int n = getComponentCount(), column = n % 2;
                super.addImpl(component, new GridBagConstraints(column, n / 2, 1, 1, column, 0, GridBagConstraints.WEST,
                                                                GridBagConstraints.HORIZONTAL,
                                                                new Insets(0, 0, 5, 12 - 12 * column), 0, 0), index);
            }
        };
    }
}
