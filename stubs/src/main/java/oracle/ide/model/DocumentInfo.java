/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import javax.swing.Icon;

/** The name and icon of a document type. */
public class DocumentInfo {
    private final String name;
    private final Icon icon;

    public DocumentInfo(String name, Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }
}
