/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.util;

import javax.swing.Icon;

/** The label and icon of a menu item (its mnemonic is not used here). */
public class MenuSpec {
    private final String label;
    private final Icon icon;

    public MenuSpec(String label, Integer mnemonic, Icon icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public Icon getIcon() {
        return icon;
    }
}
