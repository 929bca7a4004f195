/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/** A DOM node with read-only defaults, for nodes that are not stored in a document. */
public abstract class AbstractNode implements Node {
    private Map<String, Object> userData;

    protected AbstractNode() {
    }

    private static DOMException readOnly() {
        return new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Read-only node");
    }

    public String getNodeName() { return null; }
    public String getNodeValue() throws DOMException { return null; }
    public void setNodeValue(String nodeValue) throws DOMException { throw readOnly(); }
    /**
     * 0 is none of the DOM node type constants, which run from 1 to 12.
     */
    public short getNodeType() { return 0; }
    public Node getParentNode() { return null; }
    public NodeList getChildNodes() { return null; }
    public Node getFirstChild() { return null; }
    public Node getLastChild() { return null; }
    public Node getPreviousSibling() { return null; }
    public Node getNextSibling() { return null; }
    public NamedNodeMap getAttributes() { return null; }
    public Document getOwnerDocument() { return null; }
    public Node insertBefore(Node newChild, Node refChild) throws DOMException { throw readOnly(); }
    public Node replaceChild(Node newChild, Node oldChild) throws DOMException { throw readOnly(); }
    public Node removeChild(Node oldChild) throws DOMException { throw readOnly(); }
    public Node appendChild(Node newChild) throws DOMException { throw readOnly(); }
    public boolean hasChildNodes() { return getFirstChild() != null; }
    public Node cloneNode(boolean deep) { throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Cannot clone"); }
    public void normalize() { }
    public boolean isSupported(String feature, String version) { return false; }
    public String getNamespaceURI() { return null; }
    public String getPrefix() { return null; }
    public void setPrefix(String prefix) throws DOMException { throw readOnly(); }
    public String getLocalName() { return null; }
    public boolean hasAttributes() { return false; }
    public String getBaseURI() { return null; }
    public short compareDocumentPosition(Node other) throws DOMException {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Not supported");
    }
    public String getTextContent() throws DOMException { return getNodeValue(); }
    public void setTextContent(String textContent) throws DOMException { throw readOnly(); }
    public boolean isSameNode(Node other) { return this == other; }
    public String lookupPrefix(String namespaceURI) { return null; }
    public boolean isDefaultNamespace(String namespaceURI) { return false; }
    public String lookupNamespaceURI(String prefix) { return null; }
    /**
     * Identity only; the DOM contract instead compares type, names, value, attributes and
     * children.
     */
    public boolean isEqualNode(Node arg) { return this == arg; }
    public Object getFeature(String feature, String version) { return null; }

    /**
     * The handler is ignored, whereas the DOM calls it when the node is cloned, imported, deleted,
     * renamed or adopted.
     */
    public Object setUserData(String key, Object data, UserDataHandler handler) {
        if (userData == null)
            userData = new HashMap<String, Object>();
        return userData.put(key, data);
    }

    public Object getUserData(String key) {
        return userData == null ? null : userData.get(key);
    }
}
