/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.util;

import javax.swing.Icon;

/** The label, mnemonic and icon of a menu item. */
public class MenuSpec {
    private final String label;
    private final Integer mnemonic;
    private final Icon icon;

    public MenuSpec(String label, Integer mnemonic, Icon icon) {
        this.label = label;
        this.mnemonic = mnemonic;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public Integer getMnemonic() {
        return mnemonic;
    }

    public Icon getIcon() {
        return icon;
    }
}
