/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.metadata;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * A kind of node: an element by its qualified name, or an attribute by its qualified name and
 * that of the element it sits on. Metadata is looked up by key.
 */
public final class XmlKey {
    private final String namespace;
    private final String localName;
    private final short nodeType;
    private final QName elementQName;

    private XmlKey(String namespace, String localName, short nodeType, QName elementQName) {
        this.namespace = namespace == null ? "" : namespace;
        this.localName = localName;
        this.nodeType = nodeType;
        this.elementQName = elementQName;
    }

    public static XmlKey createElementKey(String namespace, String localName) {
        return new XmlKey(namespace, localName, Node.ELEMENT_NODE,
                          new QName(namespace == null ? "" : namespace, localName));
    }

    public static XmlKey createElementKey(QName name) {
        return createElementKey(name.getNamespaceURI(), name.getLocalPart());
    }

    public static XmlKey createAttributeKey(QName elementQName, String namespace, String localName) {
        return new XmlKey(namespace, localName, Node.ATTRIBUTE_NODE, elementQName);
    }

    /** The key of an element or attribute node, or null for other nodes. */
    public static XmlKey forNode(Node node) {
        if (node == null)
            return null;
        if (node.getNodeType() == Node.ELEMENT_NODE)
            return createElementKey(node.getNamespaceURI(), localName(node));
        if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
            Node owner = ((Attr) node).getOwnerElement();
            QName ownerName = owner == null ? null
                              : new QName(owner.getNamespaceURI() == null ? "" : owner.getNamespaceURI(),
                                          localName(owner));
            return createAttributeKey(ownerName, node.getNamespaceURI(), localName(node));
        }
        return null;
    }

    private static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    /** The namespace of the element or attribute itself ("" for none). */
    public String getNamespace() {
        return namespace;
    }

    public String getLocalName() {
        return localName;
    }

    /** Node.ELEMENT_NODE or Node.ATTRIBUTE_NODE. */
    public short getNodeType() {
        return nodeType;
    }

    /** The element's own name for an element key; the name of the owner element for an attribute key. */
    public QName getElementQName() {
        return elementQName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof XmlKey))
            return false;
        XmlKey key = (XmlKey) other;
        return key.nodeType == nodeType && key.namespace.equals(namespace) && key.localName.equals(localName)
               && (key.elementQName == null ? elementQName == null : key.elementQName.equals(elementQName));
    }

    @Override
    public int hashCode() {
        return (namespace.hashCode() * 31 + localName.hashCode()) * 31 + nodeType;
    }

    @Override
    public String toString() {
        String name = namespace.isEmpty() ? localName : "{" + namespace + "}" + localName;
        return nodeType == Node.ATTRIBUTE_NODE ? elementQName + "@" + name : name;
    }
}
