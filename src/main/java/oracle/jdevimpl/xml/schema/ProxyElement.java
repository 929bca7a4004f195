/*
 * Wraps an Element referee so that every read goes straight to it. Attribute nodes handed out are
 * wrapped with this proxy as their parent. Each mutator goes through getWritableElement, so the
 * external check runs before any change reaches the referee. Attr arguments are unwrapped to their
 * referee first, so the real element only ever receives real nodes.
 */
package oracle.jdevimpl.xml.schema;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * A proxy of an element. Reads pass to the referee; its attribute nodes are proxies too, so an
 * attribute of an element of another document is read-only as well. Changes are refused when the
 * referee belongs to another document.
 */
public class ProxyElement extends ProxyNode implements Element
{
    protected ProxyElement(ModelManager manager, Document owner,
                           Node parent, Element referee)
    {
        super(manager, owner, parent, referee);
    }

    private Element getElement()
    {
        return (Element) referee;
    }

    /**
     * A DOMException with NO_MODIFICATION_ALLOWED_ERR is thrown before the referee is touched, so
     * a refused call leaves the element as it was.
     */
    private Element getWritableElement()
    {
        if (isExternal())
            throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);
        return getElement();
    }

    /**
     * Attribute nodes from getAttributeNode are ProxyAttr instances, and the real element must be
     * given the node it owns, not the wrapper. Any other Attr, and null, passes through unchanged.
     */
    private static Attr unwrap(Attr attr)
    {
        return attr instanceof ProxyAttr ? (Attr) ((ProxyAttr) attr).getReferee() : attr;
    }

    public String getTagName() {
        return getElement().getTagName();
    }

    public String getAttribute(String name) {
        return getElement().getAttribute(name);
    }

    public String getAttributeNS(String namespaceURI, String localName) {
        return getElement().getAttributeNS(namespaceURI, localName);
    }

    public boolean hasAttribute(String name) {
        return getElement().hasAttribute(name);
    }

    public boolean hasAttributeNS(String namespaceURI, String localName) {
        return getElement().hasAttributeNS(namespaceURI, localName);
    }

    public Attr getAttributeNode(String name) {
        // Passing this proxy as the parent makes ProxyAttr.getOwnerElement return this proxy
        // rather than the raw element. It also makes the attribute's setValue follow the same
        // external rule as this element.
        return (Attr) createProxyNode(manager, owner, this, getElement().getAttributeNode(name));
    }

    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        return (Attr) createProxyNode(manager, owner, this, getElement().getAttributeNodeNS(namespaceURI, localName));
    }

    public NodeList getElementsByTagName(String name) {
        return getElement().getElementsByTagName(name);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return getElement().getElementsByTagNameNS(namespaceURI, localName);
    }

    public TypeInfo getSchemaTypeInfo() {
        return getElement().getSchemaTypeInfo();
    }

    public void setAttribute(String name, String value) {
        getWritableElement().setAttribute(name, value);
    }

    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) {
        getWritableElement().setAttributeNS(namespaceURI, qualifiedName, value);
    }

    public void removeAttribute(String name) {
        getWritableElement().removeAttribute(name);
    }

    public void removeAttributeNS(String namespaceURI, String localName) {
        getWritableElement().removeAttributeNS(namespaceURI, localName);
    }

    /**
     * The new node is unwrapped before the referee sees it. The replaced attribute returned is the
     * referee's own node, not a proxy.
     */
    public Attr setAttributeNode(Attr newAttr) {
        return getWritableElement().setAttributeNode(unwrap(newAttr));
    }

    public Attr setAttributeNodeNS(Attr newAttr) {
        return getWritableElement().setAttributeNodeNS(unwrap(newAttr));
    }

    public Attr removeAttributeNode(Attr oldAttr) {
        return getWritableElement().removeAttributeNode(unwrap(oldAttr));
    }

    public void setIdAttribute(String name, boolean isId) {
        getWritableElement().setIdAttribute(name, isId);
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) {
        getWritableElement().setIdAttributeNS(namespaceURI, localName, isId);
    }

    /**
     * The ID attribute is unwrapped like the Attr arguments of setAttributeNode, so a proxy
     * obtained from getAttributeNode can be passed back here.
     */
    public void setIdAttributeNode(Attr idAttr, boolean isId) {
        getWritableElement().setIdAttributeNode(unwrap(idAttr), isId);
    }
}
