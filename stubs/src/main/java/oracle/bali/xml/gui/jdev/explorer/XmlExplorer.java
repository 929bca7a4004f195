/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.explorer;

/** The structure pane of an XML document. */
public class XmlExplorer {
    public XmlExplorer() {
    }
}
