/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

import org.w3c.dom.Node;

public final class PropertyModelUtils {
    private PropertyModelUtils() {
    }

    /** The inspected node (level 0) or one of its ancestors. */
    public static Node getAncestorNode(XmlDomPropertyModel model, int level) {
        Node node = model.getNode();
        while (node != null && level-- > 0)
            node = node.getParentNode();
        return node;
    }
}
