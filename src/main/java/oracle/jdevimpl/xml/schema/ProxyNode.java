package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.dom.AbstractNode;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlContextReference;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see ProxyNodeList
 * @see ModelManager
 */
public class ProxyNode extends AbstractNode
    implements Node
{
    /**
     * Factory that creates, registers and unregisters proxies; every proxy made through
     * createProxyNode is added to it.
     */
    protected ModelManager manager;

    /**
     * Document this proxy presents as its owner; it may differ from the referee's own document
     * (see isExternal).
     */
    protected Document owner;

    protected Node parent;

    /**
     * Real DOM node that all reads are forwarded to; never null for proxies built through
     * createProxyNode.
     */
    protected Node referee;

    // locally cached first and last children. removed from the
    // ModelManager when the children are reset.
    private ProxyNode firstChild;

    /**
     * Child and sibling caches are filled lazily and only cleared by resetChildren or reset, so
     * they can go stale if the referee tree changes.
     */
    private ProxyNode lastChild;

    // locally cached siblings.
    private ProxyNode previousSibling;

    private ProxyNode nextSibling;

    private XmlContextReference xmlContextRef;

    /**
     * Protected so that callers go through createProxyNode, which picks the subclass and registers
     * the proxy with the manager.
     */
    protected ProxyNode(ModelManager manager, Document owner,
                        Node parent, Node referee)
    {
        super();
        this.manager = manager;
        this.owner = owner;
        this.parent = parent;
        this.referee = referee;
    }

    /**
     * Get the real node the receiver is pointing to.
     * @return The node the receiver is pointing to.
     */
    public Node getReferee()
    {
        return referee;
    }

    public Document getRefereeDocument()
    {
        return referee.getOwnerDocument();
    }

    public String getNodeName() {
      return referee.getNodeName();
    }

    public String getNodeValue()
                        throws DOMException
    {
      return referee.getNodeValue();
    }

    public void setNodeValue(String nodeValue)
                      throws DOMException
    {
      // Edits are refused when the referee belongs to another document; reads still pass through.
      if (isExternal())
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);

      referee.setNodeValue(nodeValue);
    }

    public short getNodeType() {
      return referee.getNodeType();
    }

    public Node getParentNode() {
      return parent;
    }

    public NodeList getChildNodes() {
      // A new list is built on every call, and each item() call on it creates and registers a
      // fresh proxy.
      return new ProxyNodeList(manager, owner, this, referee.getChildNodes());
    }

    public Node getFirstChild() {

      // When the referee has no first child, nothing is cached and the referee is asked again on
      // the next call.
      if (firstChild == null)
        firstChild = createChildProxyNode(referee.getFirstChild());

      return firstChild;
    }

    public Node getLastChild() {

      if (lastChild == null)
        lastChild = createChildProxyNode(referee.getLastChild());

      return lastChild;
    }

    public Node getPreviousSibling() {

      // Sibling proxies share this node's parent, and siblings are not cleared by resetChildren.
      if (previousSibling == null)
        previousSibling = createSiblingProxyNode(referee.getPreviousSibling());

      return previousSibling;
    }

    public Node getNextSibling() {

      if (nextSibling == null)
        nextSibling = createSiblingProxyNode(referee.getNextSibling());

      return nextSibling;
    }

    public NamedNodeMap getAttributes() {

      if (referee.getAttributes() == null)
        return null;
      return new ProxyNamedNodeMap(manager, owner, this,
                                   referee.getAttributes());
    }

    public Document getOwnerDocument() {
      return owner;
    }

    public Node insertBefore(Node newChild,
                             Node refChild)
                      throws DOMException
    {
      if (isExternal())
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);

      // Proxies are unwrapped so the real DOM only receives its own nodes; the node returned is
      // the raw referee node, not a proxy.
      if (newChild instanceof ProxyNode)
        newChild = ((ProxyNode)newChild).getReferee();

      if (refChild instanceof ProxyNode)
        refChild = ((ProxyNode)refChild).getReferee();

      return referee.insertBefore(newChild, refChild);
    }

    public Node replaceChild(Node newChild,
                             Node oldChild)
                      throws DOMException
    {
      if (isExternal())
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);

      // Both arguments are unwrapped for the same reason as in insertBefore.
      if (oldChild instanceof ProxyNode)
        oldChild = ((ProxyNode)oldChild).getReferee();

      if (newChild instanceof ProxyNode)
        newChild = ((ProxyNode)newChild).getReferee();

      return referee.replaceChild(newChild, oldChild);
    }

    public Node removeChild(Node oldChild)
                     throws DOMException
    {
      if (isExternal())
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);

      if (oldChild instanceof ProxyNode)
        oldChild = ((ProxyNode)oldChild).getReferee();

      return referee.removeChild(oldChild);
    }

    public Node appendChild(Node newChild)
                     throws DOMException
    {
      if (isExternal())
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);

      if (newChild instanceof ProxyNode)
        newChild = ((ProxyNode)newChild).getReferee();

      return referee.appendChild(newChild);
    }

    public boolean hasChildNodes() {
      return referee.hasChildNodes();
    }

    public Node cloneNode(boolean deep)
    {
      // The clone keeps this node's parent but is neither registered with the manager nor given
      // the XmlContext reference.
      return new ProxyNode(manager, owner, parent,
                           referee.cloneNode(deep));
    }

    public void normalize() {
      referee.normalize();
    }

    public boolean isSupported(String feature,
                               String version)
    {
      return referee.isSupported(feature, version);
    }

    public String getNamespaceURI() {
      return referee.getNamespaceURI();
    }

    public String getPrefix() {
      return referee.getPrefix();
    }

    public void setPrefix(String prefix)
                   throws DOMException
    {
      if (isExternal())
        throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);

      referee.setPrefix(prefix);
    }

    public String getLocalName() {
      return referee.getLocalName();
    }

    public boolean hasAttributes() {
      return referee.hasAttributes();
    }

    /**
     * Create a proxy node for a sibling node.
     * @param node The sibling node.
     * @return Proxy node for the sibling.
     */
    protected ProxyNode createSiblingProxyNode(Node node)
    {
      // A sibling gets the receiver's parent and shares the same XmlContextReference object.
      ProxyNode sibling = createProxyNode(manager, owner, parent,
                                          node);
      if (sibling != null)
        sibling.setXmlContextRef(xmlContextRef);
      return sibling;
    }

    /**
     * Create a new proxy node for a child. Child element's parent is always
     * the receiver.
     * @param node The child node.
     * @return Proxy node for the child.
     */
    protected ProxyNode createChildProxyNode(Node node)
    {
      ProxyNode child = createProxyNode(manager, owner, this, node);
      if (child != null)
        child.setXmlContextRef(xmlContextRef);
      return child;
    }


    /**
     * Create a proxy node with a known XmlContext.
     * @param manager The model manager.
     * @param owner The owner.
     * @param parent The parent.
     * @param node This node being mapped.
     * @param context The XmlContext of the node.
     * @return The ProxyNode.
     */
    public static ProxyNode createProxyNode(ModelManager manager, Document owner,
                                            Node parent, Node node,
                                            XmlContext context)
    {
      ProxyNode newnode = createProxyNode(manager, owner, parent, node);
      if (newnode != null)
      {
        // Each call wraps the context in a new XmlContextReference, which later child and sibling
        // proxies share.
        newnode.setXmlContextRef(new XmlContextReference(context));
      }
      return newnode;
    }


    /**
     * Create a proxy node and register it with the manager.
     * @param manager The model manager.
     * @param owner The owner.
     * @param parent The parent.
     * @param node This node being mapped.
     * @return The ProxyNode.
     */
    public static ProxyNode createProxyNode(ModelManager manager, Document owner,
                                            Node parent, Node node)
    {
      // A null node yields null and nothing is registered, so callers can pass the result of
      // getFirstChild and similar calls directly.
      if (node == null)
        return null;

      ProxyNode proxy;
      // Elements and attributes get their DOM-specific subclasses, and every other node type gets
      // a plain ProxyNode.
      if (node.getNodeType() == Node.ELEMENT_NODE)
        proxy = new ProxyElement(manager, owner, parent, (Element) node);
      else if (node.getNodeType() == Node.ATTRIBUTE_NODE)
        proxy = new ProxyAttr(manager, owner, parent, (Attr) node);
      else
        proxy = new ProxyNode(manager, owner, parent, node);

      // Registration lets reset and resetChildren unregister the proxy later.
      manager.addProxyNode(proxy);

      return proxy;
    }

    /**
     * Check if the referee points to an external document.
     * @return true if exernal.
     */
    public boolean isExternal()
    {
      // Compares documents by identity, not equals.
      return owner != referee.getOwnerDocument();
    }

    /**
     * reset the child ProxyNodes attached
     */
    public void resetChildren() {

      // Only the cached first and last children are dropped, each after a recursive reset; this
      // node's own sibling cache is kept.
      if (firstChild != null)
      {
        manager.removeProxyNode(firstChild);
        firstChild.reset();
        firstChild = null;
      }

      if (lastChild != null)
      {
        manager.removeProxyNode(lastChild);
        lastChild.reset();
        lastChild = null;
      }
    }

    /**
     * Reset the receiver so that the GC can clear it.
     */
    protected void reset()
    {
      // Recursively unregisters and clears every cached proxy reachable from this one, children
      // before siblings.
      if (firstChild != null)
      {
        manager.removeProxyNode(firstChild);
        firstChild.reset();
        firstChild = null;
      }

      if (lastChild != null)
      {
        manager.removeProxyNode(lastChild);
        lastChild.reset();
        lastChild = null;
      }

      if (previousSibling != null)
      {
        manager.removeProxyNode(previousSibling);
        previousSibling.reset();
        previousSibling = null;
      }

      if (nextSibling != null)
      {
        manager.removeProxyNode(nextSibling);
        nextSibling.reset();
        nextSibling = null;
      }
    }

    /**
     * Get the manager for the node.
     * @return The manager.
     */
    ModelManager getManager()
    {
      return manager;
    }

      /**
      * Cache the XmlContext for the schema which originates this node.
      * @param xmlContextReference The reference to the XmlContext.
      */
    public void setXmlContextRef(XmlContextReference xmlContextReference)
    {
      xmlContextRef = xmlContextReference;
    }
    /**
     * Get the cached XmlContext for the schema which originates this node.
     * @return The XmlContext, or null if none is cached.
     */
    public XmlContext getXmlContext()
    {
      // Null for proxies made by the four-argument createProxyNode or by cloneNode, unless a
      // reference is set afterwards.
      if (xmlContextRef != null)
      {
        return xmlContextRef.getXmlContext();
      }
      return null;
    }
}
