/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.util;

import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DomUtils {
    private DomUtils() {
    }

    public static boolean isElement(Node node) {
        return node != null && node.getNodeType() == Node.ELEMENT_NODE;
    }

    public static boolean isText(Node node) {
        return node != null && (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE);
    }

    public static Node getNamedChild(Node parent, String namespace, String localName) {
        return getNamedChild(DocumentTreeTraversal.INSTANCE, parent, namespace, localName);
    }

    /** The first child element of that name, in the given traversal. */
    public static Node getNamedChild(TreeTraversal traversal, Node parent, String namespace, String localName) {
        for (Node child = traversal.getFirstChild(parent); child != null; child = traversal.getNextSibling(child)) {
            if (isElement(child) && localName.equals(child.getLocalName()) &&
                (namespace == null ? child.getNamespaceURI() == null : namespace.equals(child.getNamespaceURI())))
                return child;
        }
        return null;
    }

    /** The value of an attribute without namespace, or null if it is absent. */
    public static String getAttribute(Node node, String name) {
        if (!isElement(node) || !((Element) node).hasAttributeNS(null, name))
            return null;
        return ((Element) node).getAttributeNS(null, name);
    }

    /** The text of a text node, or of the text children of another node. */
    public static String getTextNodeValue(Node node) {
        if (node == null)
            return null;
        if (isText(node))
            return node.getNodeValue();
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            if (isText(child))
                text.append(child.getNodeValue());
        return text.toString();
    }
}
