/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import javax.swing.Icon;

/** The name and icon of a document type. */
public class DocumentInfo {
    public DocumentInfo(String name, Icon icon) {
    }
}
