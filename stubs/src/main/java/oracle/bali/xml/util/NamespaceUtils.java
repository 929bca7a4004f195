/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class NamespaceUtils {
    private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    private NamespaceUtils() {
    }

    /**
     * Gives each element of a new subtree the prefix bound to its namespace where it is put under
     * the parent, declaring a default prefix on the new node when none is bound.
     */
    public static void fixPrefixes(Node parent, Node newNode, DefaultPrefixLookup lookup) {
        if (newNode.getNodeType() != Node.ELEMENT_NODE)
            return;
        Element element = (Element) newNode;
        String namespace = element.getNamespaceURI();
        String declared = element.getAttributeNS(XMLNS, element.getPrefix() == null ? "xmlns" : element.getPrefix());
        if (namespace != null && !namespace.equals(declared) &&
            !namespace.equals(parent.lookupNamespaceURI(element.getPrefix()))) {
            String prefix = parent.lookupPrefix(namespace);
            if (prefix == null && namespace.equals(parent.lookupNamespaceURI(null)))
                element.setPrefix(null);
            else {
                if (prefix == null) {
                    prefix = lookup.getDefaultPrefix(namespace);
                    element.setAttributeNS(XMLNS, "xmlns:" + prefix, namespace);
                }
                element.setPrefix(prefix);
            }
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
            fixPrefixes(element, child, lookup);
    }
}
